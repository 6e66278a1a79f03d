/*
 * Completes the second step of registration or a password reset. It reads the phone and msg passed
 * in and, on a button click, validates the two password fields and sends them to one of three
 * server calls chosen by msg: "0" calls updatePwd, "1" calls updateUcenterPwd and "2" calls
 * saveCustomerApp, while any other value does nothing. A flag extra of 1 only switches the title
 * and button text to reset wording. Each call shows the server's resdesc and finishes the screen
 * only on rescode "0000".
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

public class RegisterNextActivity extends AbstractActivity implements View.OnClickListener{

	private EditText password; // 输入密码
	private EditText ackPassword; // 确认密码
	private Button btRegist; // 完成注册
	/**
	 * Phone and msg come from the starting Intent; RegisterActivity supplies both.
	 */
	String phone; 
	String msg;
	Intent intent;
	int flag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);
		initView();
		intent = getIntent();
		phone = intent.getStringExtra("phone");
		msg = intent.getStringExtra("msg");
		// flag changes only the labels below, not which server call runs.
		flag = intent.getIntExtra("flag", 0);
		if(flag==1){
			titleView.setText("重置密码");
			btRegist.setText("设置完成");
		}else{
			titleView.setText("设置密码");
			btRegist.setText("完成注册");
		}
	}

	private void initView(){
		password = (EditText) findViewById(R.id.register_next_pwd);
		ackPassword = (EditText) findViewById(R.id.register_next_conPwd);
		btRegist = (Button) findViewById(R.id.register_next_btn);
		btRegist.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_next_btn:
			if(msg.equals("0")){
				appReset();
			}else if(msg.equals("1")){
				useCenterReset();
			}else if(msg.equals("2")){
				register();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Title: appReset
	 * @Description: 更新密码接口
	 */
	private void appReset() {
		
		final String oldPwd = password.getText().toString();
		final String repeatPwd = ackPassword.getText().toString();
		if(!checkPwd(oldPwd, repeatPwd)){
			return;
		}
		new ItktAsyncTask<Void, Void, BaseVo>() {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// After checkPwd both fields are equal, so sending repeatPwd sends the typed
				// password.
				return RemoteImpl.getInstance().updatePwd(phone, repeatPwd);// 更新密码接口
			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					finish();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	private void useCenterReset(){
		final String oldPwd = password.getText().toString();
		final String repeatPwd = ackPassword.getText().toString();
		if(!checkPwd(oldPwd, repeatPwd)){
			return;
		}
		new ItktAsyncTask<Void, Void, BaseVo>() {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// Same checks as appReset, but the password goes to the user-center update call.
				return RemoteImpl.getInstance().updateUcenterPwd(phone, repeatPwd);//更新user_center的密码接口
			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					finish();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	/**
	 * @Title: register
	 * @Description: app端 注册用户
	 */
	private void register() {
		final String oldPwd = password.getText().toString();
		final String repeatPwd = ackPassword.getText().toString();
		if(!checkPwd(oldPwd, repeatPwd)){
			return;
		}
		new ItktAsyncTask<Void, Void, BaseVo>() {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// Registration sends both copies of the password along with the phone.
				return RemoteImpl.getInstance().saveCustomerApp(phone, oldPwd, repeatPwd);
			}

			@Override
			public void after(BaseVo result) {
				// On failure the screen stays open so the user can edit the fields and retry.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					finish();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	/**
	 * Checks the first field, then the second, then whether they match, and shows only the first
	 * failing message; for example, two entries that each pass validation but differ give
	 * "两次输入不一致!".
	 */
	private boolean checkPwd(String oldPwd,String repeatPwd){
		String va;
		va = ValidUtil.validPassword(oldPwd);
		if (!va.equals("")) {
			showShortToastMessage(ValidUtil.validPassword(oldPwd));
			return false;
		} 
		va = ValidUtil.validPassword(repeatPwd);
		if (!va.equals("")) {
			showShortToastMessage(ValidUtil.validPassword(repeatPwd));
			return false;
		} 
		if (!oldPwd.equals(repeatPwd)) {
			showShortToastMessage("两次输入不一致!");
			return false;
		} 
		return true;
	}
}
