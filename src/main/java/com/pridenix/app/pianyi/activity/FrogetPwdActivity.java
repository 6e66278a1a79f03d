/*
 * Password-reset screen. A valid phone number is sent through RemoteImpl.getCustomerPwdApp. On a
 * successful reply, the returned flag and code are kept, and a 60-second countdown locks the
 * get-code button. The next step checks the number again and requires the typed code to equal the
 * kept one. It then opens RegisterNextActivity with the phone, the server flag and flag 1, and
 * closes this screen. Because only the get-code task fills ackCodeStr, the next step cannot pass
 * before a successful request.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.RandomAppVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * @ClassName: FrogetPwdActivity
 * @Description: 忘记密码：输入手机号，获取验证码，验证通过后到 RegisterNextActivity（flag 为 1）设置新密码
 *
 */
public class FrogetPwdActivity extends AbstractActivity implements View.OnClickListener{

	private EditText account;
	private EditText ackCode;
	private TextView configBtn;
	private Button mNext;
	private String accountStr;//手机号
	private String msg;//返回的标志："0" 更新 app 密码，"1" 更新 user_center 密码，"2" 未注册
	private String ackCodeStr;//服务器返回的验证码
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView can be used before setContentView because AbstractActivity builds the title
		// bar in its own onCreate.
		titleView.setText("忘记密码");
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	private void initView(){
		account = (EditText) findViewById(R.id.forget_pwd_account);
		ackCode = (EditText) findViewById(R.id.forget_pwd_code);
		configBtn = (TextView) findViewById(R.id.forget_pwd_getcode);
		mNext = (Button) findViewById(R.id.forget_pwd_next);
		configBtn.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_getcode://获取验证码
			getCode();
			break;
		case R.id.forget_pwd_next://下一步
			// The number is read again here, so a number edited after the code was fetched is the
			// one passed on.
			accountStr = account.getText().toString().trim();
			String va = ValidUtil.validPhone(accountStr);
			if (!va.equals("")) {
				showShortToastMessage(va);
				break;
			}
			// 验证码由服务器随号码发回，需先获取
			if (ackCodeStr == null || ackCode.getText().toString().trim().equals("") || !ackCode.getText().toString().trim().equals(ackCodeStr)) {
				// Reached when no code has been fetched yet, when the field is blank, or when the
				// typed code differs from the server's.
				showShortToastMessage("请输入正确验证码");
				break;
			}
			Intent intent = new Intent(this, RegisterNextActivity.class);
			intent.putExtra("phone", accountStr);
			intent.putExtra("msg", msg);
			intent.putExtra("flag", 1);//重置密码
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: getCode 
	 * @Description: 获取重置密码的验证码
	 */
	private void getCode() {
		accountStr = account.getText().toString().trim();
		String va = ValidUtil.validPhone(accountStr);
		if (!va.equals("")) {
			showShortToastMessage(va);//返回显示提醒
			return;
		}
		new ItktAsyncTask<Void, Void, RandomAppVo>() {

			@Override
			public RandomAppVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCustomerPwdApp(accountStr);
			}

			@Override
			public void after(RandomAppVo result) {
				// Only a "0000" reply whose msg is not "2" stores the flag and code and starts the
				// countdown. Every other reply just shows a toast.
				if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				} else if ("2".equals(result.getMsg())) {
					showShortToastMessage("该号码尚未注册，请先注册");
				} else {
					msg = result.getMsg();
					ackCodeStr = result.getRandom();
					showShortToastMessage("正在获取验证码，请稍后...");
					// A 60000 ms countdown in 1000 ms steps shows the whole seconds left; for
					// example, 42500 ms left shows "请等待60秒(42)".
					mc = new MyCount(60000, 1000);
					mc.start();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			configBtn.setClickable(true);
			configBtn.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is made unclickable on every tick and clickable again only in onFinish,
			// so it stays locked for the whole countdown.
			configBtn.setClickable(false);
			configBtn.setText("请等待60秒(" + millisUntilFinished / 1000 + ")");
		}
	}
}
