/*
 * Shows the fixed registration agreement in one TextView under the template title bar.
 * getAgreement builds the text from numbered sections.
 */
package com.pridenix.app.pianyi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * @ClassName: UserAgreeActivity
 * @Description: 用户注册协议
 *
 */
public class UserAgreeActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("用户注册协议");
		setContentView(R.layout.activity_user_agree);
		TextView content = (TextView) findViewById(R.id.user_agree_content);
		content.setText(getAgreement());
	}

	private String getAgreement() {
		StringBuffer contentsb = new StringBuffer();
		// Each heading ends with one \r\n and each body with two, which leaves one blank line
		// between sections.
		contentsb.append("1.协议的接受\r\n")
				.append("用户注册并使用本应用，即表示已阅读并同意本协议的全部内容。\r\n\r\n")
				.append("2.帐号\r\n")
				.append("用户以本人手机号注册，应妥善保管帐号和密码，因保管不善造成的损失由用户自行承担。\r\n\r\n")
				.append("3.使用规范\r\n")
				.append("用户不得利用本应用发布违法、虚假或侵害他人权益的信息，点评内容应客观真实。\r\n\r\n")
				.append("4.优惠和积分\r\n")
				.append("商户优惠、活动和积分以页面说明为准，不得以不正当方式获取。\r\n\r\n")
				.append("5.个人信息\r\n")
				.append("我们仅在提供服务所需的范围内使用用户的手机号、位置等信息，不会向无关第三方提供。\r\n\r\n")
				.append("6.协议的修改\r\n")
				.append("本协议可能随服务调整而修改，修改后的协议在应用内公布后生效。\r\n\r\n");
		return contentsb.toString();
	}
}
