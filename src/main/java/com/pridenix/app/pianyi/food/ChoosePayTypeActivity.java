/*
 * Lets the user pick one of two payment options. The intent extra "payType" decides which option
 * rows are shown: "1" shows only the first, "2" only the second, "3" both. The shared preference
 * "payType" holds the current choice and sets which icon looks selected. Tapping a row saves "1"
 * or "2" to that preference and closes the screen at once. The choice travels back only through
 * the preference, since no result is set.
 */
package com.pridenix.app.pianyi.food;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 选择支付方式
 */
public class ChoosePayTypeActivity extends AbstractActivity{

	private ImageView zaixianIcon,huodaoIcon;
	private RelativeLayout zaixian,huodao;
	private String payType1 = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_paytype);
		init();
		addListener();
	}
	
	private void init(){
		zaixianIcon = (ImageView)findViewById(R.id.choosePayType_ZIcon);//在线支付
		huodaoIcon = (ImageView)findViewById(R.id.choosePayType_HIcon);//货到付款
		
		zaixian = (RelativeLayout)findViewById(R.id.choosePayType_Z);//在线支付
		huodao = (RelativeLayout)findViewById(R.id.choosePayType_H);//货到付款
		
		payType1 = getIntent().getStringExtra("payType");
		// The extra must be present for the equals checks below; for any value other than 1, 2 or
		// 3, both rows keep their layout visibility.
		Log.d("payType1", payType1);
		//支持的支付方式、(1:在线支付;2:货到付款、3:在线支付和货到付款、)
		if (payType1.equals("3")) {//在线支付和货到付款
			zaixian.setVisibility(View.VISIBLE);
			huodao.setVisibility(View.VISIBLE);
		}else if (payType1.equals("1")) {//在线支付
			zaixian.setVisibility(View.VISIBLE);
			huodao.setVisibility(View.GONE);
		}else if (payType1.equals("2")) {//货到付款
			zaixian.setVisibility(View.GONE);
			huodao.setVisibility(View.VISIBLE);
		}
		
		// The icons mirror the saved choice; if the preference holds neither "1" nor "2", both
		// icons keep their layout images.
		if (SharedPreferenceUtil.getString(this, "payType").equals("1")) {
			zaixianIcon.setImageResource(R.drawable.dingzuo_itemon);
			huodaoIcon.setImageResource(R.drawable.dingzuo_itemoff);
		}else if (SharedPreferenceUtil.getString(this, "payType").equals("2")) {
			zaixianIcon.setImageResource(R.drawable.dingzuo_itemoff);
			huodaoIcon.setImageResource(R.drawable.dingzuo_itemon);
		}
	}
	
	private void addListener(){
		zaixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The preference is written before finish, so the next screen to read "payType"
				// sees "1"; the icon change shows only until the screen closes.
				SharedPreferenceUtil.saveString(ChoosePayTypeActivity.this, "payType", "1");
				zaixianIcon.setImageResource(R.drawable.dingzuo_itemon);
				huodaoIcon.setImageResource(R.drawable.dingzuo_itemoff);
				finish();
			}
		});
		
		huodao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This mirrors the first row, saving "2" for the second option.
				SharedPreferenceUtil.saveString(ChoosePayTypeActivity.this, "payType", "2");
				zaixianIcon.setImageResource(R.drawable.dingzuo_itemoff);
				huodaoIcon.setImageResource(R.drawable.dingzuo_itemon);
				finish();
			}
		});
	}
}
