/*
 * Displays the points rules as a fixed text block in a TextView under the title 积分规则. onCreate
 * marks the screen as a template and sets the title and layout, then fills the TextView with the
 * string that getRule builds.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

public class IntegralRule extends AbstractActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTemplate=true;
		titleView.setText("积分规则");
		setContentView(R.layout.activity_integral_rule);
		TextView rule=(TextView)findViewById(R.id.integral_rule);
		// The text is rebuilt on every onCreate, since it is not stored anywhere.
		rule.setText(getRule());
	}

	 /**
	  * Concatenates seven numbered sections, each a heading line followed by its rule and a blank
	  * line, using CRLF line breaks throughout.
	  */
	 private String getRule(){
		 
		 StringBuffer contentsb = new StringBuffer();
		 	contentsb.append("1.注册\r\n")
		 			 .append("注册时将一次性获取100；\r\n\r\n")
		 			 .append("2.登录\r\n")
		 			 .append("每天首次登录获取10积分；\r\n\r\n")
		 			 .append("3.特辑\r\n")
		 			 .append("点赞获取1积分/次，最多可获取10积分/天,取消点赞扣除相应积分；节目分享成功获取5积" +
		 			 		" 分/次，最多可获取50积分/天；\r\n\r\n")
		 			 .append("4.订外卖\r\n")
		 			 .append("外卖下单成功且完成获取10积分/次，最多可获取50积分/天；\r\n\r\n")
		 			 .append("5.订座\r\n")
		 			 .append("订座成功获取10积分/次，最多可获取50积分/天；\r\n\r\n")
		 			 .append("6.活动\r\n")
		 			 .append("参与活动报名成功获取5积分/次，最多可获取25积分/天，取消报名扣除获得的对应积分；\r\n\r\n")
		 			 .append("7.商户\r\n")
		 			 .append("收藏商户获取1积分/次，最多可获取10积分/天，取消收藏扣除获得的对应积分；点评商户 成功获取10积分/次，最多可获取100积分/天。\r\n\r\n");
		 return contentsb.toString();
	 }
	
}
