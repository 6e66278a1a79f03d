/*
 * Drives the phone-and-password login screen. A click on the login button validates both fields
 * and sends them to the server through an async task. On a success code it stores the account ids
 * in FlyApplication statics and shared preferences, then posts message 1 to LoginHandler, which
 * fetches the customer profile with those ids, saves the nickname and passes everything to
 * SinoStore. The root view is disabled when a login starts and enabled again in the profile
 * callback. The "fromwhere" and "forResult" extras decide whether Back and success lead to
 * HomeActivity or return a result to the caller.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.app.pianyi.beans.LoginVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.LocalCache;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener {
	
	private View contentView;
	private EditText mPhone_edit;
	private EditText mPwd_edit;
	private Button mLogin_btn;
	private Button mRegister_btn;
	private TextView mForget_text;
	/**
	 * Outcome of the last validation of each field; a false value blocks the login request.
	 */
	private boolean mPhone_flag = true;
	private boolean mPwd_flag = true;
	private String mPhone;
	private String mPwd;
	/**
	 * Created in onCreate on the UI thread, so messages posted from the login callback are handled
	 * on that thread.
	 */
	private LoginHandler handler;
	private String exit = "";
	private String LoginstationId = "1";
	/**
	 * Read from the "fromwhere" extra; 1 makes Back open HomeActivity, and UpdatePwdActivity
	 * passes 1 after a password change.
	 */
	private int fromwhere=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("登录");
		contentView = View.inflate(this, R.layout.activity_login, null);
		// The handler must exist before any click can reach login(), because the success path
		// posts to it.
		handler = new LoginHandler();
		setContentView(contentView);
		initView();
	}

	private void initView() {
		contentView.setEnabled(true);
		mPhone_edit = (EditText) findViewById(R.id.login_account);
		mPwd_edit = (EditText) findViewById(R.id.login_password);
		mForget_text = (TextView) findViewById(R.id.login_froget_pwd);
		mLogin_btn = (Button) findViewById(R.id.login_login);
		mRegister_btn = (Button) findViewById(R.id.login_register);
		// 设置下划线
		mForget_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fromwhere =getIntent().getIntExtra("fromwhere", 0);
		mLogin_btn.setOnClickListener(this);
		mRegister_btn.setOnClickListener(this);
		mForget_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			// Disabled here and enabled again only in the profile callback of LoginHandler.
			contentView.setEnabled(false);
			login();
			break;
		case R.id.login_froget_pwd:
			Intent intent = new Intent(this, FrogetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.login_register:
			
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With fromwhere == 1, HomeActivity is started and the key is then still passed on to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK&&fromwhere==1)
		{
			Intent intent = new Intent (getApplicationContext(),HomeActivity.class);
				startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @Title: login
	 * @Description: 调用登录接口
	 */
	private void login() {
		mPhone = mPhone_edit.getText().toString();
		mPwd = mPwd_edit.getText().toString();
		String va;
		// ValidUtil returns an empty string for valid input and an error message otherwise; the
		// message is kept for the toast at the end.
		va = ValidUtil.validPhone(mPhone);
		if (!va.equals("")) {
			mPhone_flag = false;
		} else {
			mPhone_flag = true;
		}
		String vaPwd = ValidUtil.validPassword(mPwd);
		if (!vaPwd.equals("")) {
			mPwd_flag = false;
		} else {
			mPwd_flag = true;
		}
		if (mPhone_flag && mPwd_flag) {
			// The server call passes the typed phone and password together with two fixed "1"
			// arguments.
			new MyAsyncTask<Void, Void, LoginVo>(this) {
				@Override
				public LoginVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getLoginVo(mPhone, mPwd, "1", "1"); 
						
				}

				@Override
				public void after(LoginVo result) {
					// Only rescode "0000" counts as success; any other code shows the server's
					// resdesc, and a null result shows nothing.
					if (result!=null&& result.getRescode() != null
							&& result.getRescode().equals("0000")) {
						// All three ids must be present, otherwise the login is reported as failed
						// and nothing is stored.
						if (result.getAutoid() != null
								&& result.getIntegral() != null
								&& result.getUcenterId() != null) {
							// LoginHandler's profile request reads these statics, so they are set
							// before message 1 is posted.
							FlyApplication.user_id = result.getAutoid();
							FlyApplication.ucenterId = result.getUcenterId();
							FlyApplication.integral = result.getIntegral();
							FlyApplication.mPhone = mPhone;
							// 存储 返回数据
							SharedPreferenceUtil.saveString(LoginActivity.this,
									"user_id", result.getAutoid());
							SharedPreferenceUtil.saveString(LoginActivity.this,
									"ucenterId", result.getUcenterId());
							SharedPreferenceUtil.saveString(LoginActivity.this,
									"mPhone", mPhone);
							// 登录成功后查询用户信息
							handler.sendEmptyMessage(1);
							
							
							// The phone number becomes the push alias for this device.
							JPushInterface.setAlias(getApplicationContext(), mPhone, null);
							
							// A caller that set "forResult" gets no HomeActivity; LoginHandler
							// returns RESULT_OK to it instead.
							if(!getIntent().getBooleanExtra("forResult", false)){
								Intent intent = new Intent (getApplicationContext(),HomeActivity.class);
									startActivity(intent);
							}
							// Only the MD5 of the password is stored, under "mPwd".
							SharedPreferenceUtil.saveString(getApplicationContext(), "mPwd",LocalCache.md5(mPwd));
							if (FlyApplication.isFistLogin) {
								FlyApplication.isFistLogin = false;
							}
						} else {
							showShortToastMessage("登录失败");
						}
					} else if (result != null) {

						Toast.makeText(getApplicationContext(),
								result.getResdesc(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void exception() {
				}
			}.execute();
		} else {

			if (!mPhone_flag) {
				showShortToastMessage(va);
			} else if (!mPwd_flag) {
				showShortToastMessage(vaPwd);
			}
		}

	}

	/**
	 * Runs the follow-up profile request; only what == 1 is acted on.
	 */
	class LoginHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 登录成功后查询用户信息
				new MyAsyncTask<Void, Void, CustomerInfoVo>(LoginActivity.this) {
					@Override
					public CustomerInfoVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().getCustomerInfoById(
								FlyApplication.user_id, FlyApplication.ucenterId); 
					}
					
					

					@Override
					public void after(CustomerInfoVo result) {
						contentView.setEnabled(true);
						if (result != null && result.getRescode() != null
								&& result.getRescode().equals("0000")) {

							// The nickname is kept both in memory and in preferences, then passed
							// to SinoStore with the ids, phone and points.
							FlyApplication.USER_NAME = result.getCustNikename();
							SharedPreferenceUtil.saveString(LoginActivity.this,
									"USER_NAME", result.getCustNikename());
							SinoStore.initData(FlyApplication.user_id, FlyApplication.ucenterId,FlyApplication.mPhone,FlyApplication.USER_NAME,FlyApplication.integral);
							Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
							// RESULT_OK is returned only after the profile succeeds; a failed
							// profile leaves this screen open.
							if(getIntent().getBooleanExtra("forResult", false)){
								setResult(RESULT_OK);
								finish();
							}
						}

					}

					@Override
					public void exception() {
						// On failure only the waiting dialog is dismissed; the ids stored by the
						// login step stay in place.
						dissmissWaitingDialog();
					}
				}.execute();
				break;
			default:
				break;
			}

		}
	}

}
