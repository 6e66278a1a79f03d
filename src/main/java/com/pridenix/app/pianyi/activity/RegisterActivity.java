/*
 * Runs the first registration step: getting a verification code for a phone number, then checking
 * the typed code before moving on. "Get code" validates the phone, requires the agreement checkbox
 * and asks the server about the number. Depending on the returned msg, it either closes the screen
 * for numbers that are already registered, or keeps the returned code in ackCodeStr and starts a
 * 60-second MyCount that locks the button. "Next" compares the typed code with ackCodeStr and,
 * with the box ticked, forwards the phone and msg to RegisterNextActivity.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.beans.RandomAppVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * @ClassName: RegisterActivity
 * @Description: 注册页面
 *
 */
public class RegisterActivity extends AbstractActivity implements View.OnClickListener{

	private Button mNext;
	private EditText account;
	private EditText ackCode;
	private TextView configBtn;
	private boolean phoneRegisterFlag;//判断注册号码是否可用
	private boolean accountFlag;//测试手机号是否合法
	private boolean codeFlag;
	private String accountStr;//手机号
	/**
	 * Server msg from the code request; RegisterNextActivity uses it to choose its server call.
	 */
	private String msg;//返回的标志
	/**
	 * Code returned by the server; it is compared locally with what the user types.
	 */
	private String ackCodeStr;//验证码
	private TextView mProtrol;//协议
	private CheckBox box;
	private MyCount mc;
	private String regConfig;
	private int sure=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("注册");
		setContentView(R.layout.activity_register);
		initView();
	}
	
	private void initView(){
		account = (EditText) findViewById(R.id.register_account);
		ackCode = (EditText) findViewById(R.id.register_yanzhengma);
		configBtn = (TextView) findViewById(R.id.register_getyanzhengma);
		mNext = (Button) findViewById(R.id.register_next);
		box=(CheckBox) findViewById(R.id.register_box);
		mProtrol = (TextView) findViewById(R.id.register_useragreement);
		configBtn.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mProtrol.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getyanzhengma://获取验证码
			getPhoneRegister();
			break;
		case R.id.register_useragreement://协议
			Intent intent1 = new Intent();
			intent1.setClass(this, UserAgreeActivity.class);
			startActivity(intent1);
			break;
		case R.id.register_next://下一步
			accountStr = account.getText().toString().trim();
			String va;
			va = ValidUtil.validPhone(accountStr);
			if (!va.equals("")) {
				accountFlag = false;
				showShortToastMessage(va);
				break;
			}
			accountFlag = true;
			// The trimmed input must equal ackCodeStr exactly, so Next fails until a code request
			// answered with msg "2" has completed.
			if (ackCode.getText().toString().trim().equals("") || !ackCode.getText().toString().trim().equals(ackCodeStr)) {
				codeFlag = false;
				showShortToastMessage("请输入正确验证码");
				break;
			}
			codeFlag=true;
			if(accountFlag&&codeFlag){
				// The checkbox is tested last, after the phone and the code have passed.
				if(box.isChecked()){
					Log.d("intent", "hhhhhh");
					Intent intent = new Intent(this,RegisterNextActivity.class);
					intent.putExtra("phone", accountStr);
					intent.putExtra("msg", msg);
					startActivity(intent);
					// Finishing here means Back from the next step does not return to this form.
					finish();
				}else{
					showShortToastMessage("必须同意用户注册协议");
					break;
				}
			}
			break;
		}
	}
/**
 * 
 * @Title: getPhoneRegister 
 * @Description: 获取验证码
 */
	private boolean getPhoneRegister() {
		accountStr = account.getText().toString().trim();
		String va;
		va = ValidUtil.validPhone(accountStr);
		if (!va.equals("")) {
			accountFlag = false;
			showShortToastMessage(va);//返回显示提醒
		} else {
			accountFlag = true;
		}
		
		// An invalid phone shows its message even when the box is unchecked, and the agreement
		// toast then follows.
		if (box.isChecked()) {
			if (accountFlag) {
				new ItktAsyncTask<Void, Void, RandomAppVo>() {

					@Override
					public RandomAppVo before(Void... params)
							throws Exception {

						return RemoteImpl.getInstance().getRandomApp(accountStr); //号码验证接口
					}

					@Override
					public void after(RandomAppVo result) {
						// Any rescode other than "0000" shows the server's resdesc and leaves the
						// button usable.
						if (!result.getRescode().equals("0000")) {
							showShortToastMessage(result.getResdesc());
							phoneRegisterFlag = false;
						} else {
							phoneRegisterFlag = true;
							msg = result.getMsg();
							// msg "0" and "1" both treat the number as already registered and
							// close the screen; only "2" stores a code and starts the countdown.
							if (msg.equals("0")) {
								showShortToastMessage("您已经是注册用户,忘记密码，请重置");//重置密码
								finish();
							} else if (msg.equals("1")) {
								showShortToastMessage("您已经是注册用户,忘记密码，请重置");// 更新密码
								finish();
							} else if (msg.equals("2")) {
								showShortToastMessage("正在获取验证码，请稍后...");
								ackCodeStr = result.getRandom();
								// 60000 ms with a 1000 ms tick; each tick updates the button
								// label.
								mc = new MyCount(60000, 1000);
								mc.start();
							}
						}
					}

					@Override
					public void exception() {
					};
				}.execute();
			}
		}  else{
			Toast.makeText(this, "您尚未同意用户注册协议", Toast.LENGTH_SHORT).show();;
		}
		// Returns the flag as it stands when this method returns; the request started above sets
		// it later in after(), and onClick ignores the returned value.
		return phoneRegisterFlag;
	}
/**
 * Countdown bound to configBtn: the button is unclickable while ticking and clickable again, with
 * a retry label, when the countdown ends.
 */
class MyCount extends CountDownTimer{

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        	configBtn.setClickable(true);
        	configBtn.setBackgroundResource(R.drawable.myorder_function_btn_normal);
        	configBtn.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	configBtn.setClickable(false);
        	configBtn.setBackgroundResource(R.drawable.settingmessagelogin_message_btn_verification_bg_normal);
        	// Whole seconds left, by integer division; for example, 45500 ms left shows 45.
        	configBtn.setText("请等待60秒("+millisUntilFinished /1000+")");
        }
    }
	
	
}
