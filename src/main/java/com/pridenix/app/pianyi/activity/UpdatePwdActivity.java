/*
 * Lets a logged-in user change the password. It takes the stored phone, validates the old, new and
 * confirmation fields, and sends them to the server. On rescode "0000" it clears the in-memory
 * user id and the stored login keys, then opens LoginActivity with fromwhere = 1, so Back from the
 * login screen goes to HomeActivity. Any other code shows the server's resdesc.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * @ClassName: UpdatePwdActivity
 * @Description: 更改密码界面	
 *
 */
public class UpdatePwdActivity extends AbstractActivity implements View.OnClickListener{

	private EditText oldPwd;
	private EditText newPwd;
	private EditText connewPwd;
	private Button mLogin;
	private boolean oldPwdflag;
	private boolean newPwdflag;
	private boolean connewPWdflag;
	 String mPhoneStr;
	 String oldPwdStr;
	 String newPwdStr;
	 String connewPWdStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("修改密码");
		setContentView(R.layout.activity_update_pwd);
		initView();
	}
	private void initView(){
		oldPwd = (EditText) findViewById(R.id.activity_update_pwd_old);
		newPwd = (EditText) findViewById(R.id.activity_update_pwd_password);
		connewPwd=(EditText) findViewById(R.id.activity_update_pwd_conpassword);
		mLogin = (Button) findViewById(R.id.activity_update_pwd_login);
		// Phone saved by LoginActivity on a successful login; it identifies the account in the
		// update request.
		mPhoneStr=SharedPreferenceUtil.getString(getApplication(), "mPhone");
		// This stored MD5 value is replaced by the typed old password in update() before any
		// request is sent.
		oldPwdStr=SharedPreferenceUtil.getString(getApplicationContext(), "mPwd");
		mLogin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_update_pwd_login:
			update();
			break;
		}
	}
	
	private void update() {
		Log.d("login", "lofin");
		 oldPwdStr = oldPwd.getText().toString().trim();
		 newPwdStr = newPwd.getText().toString().trim();
		 connewPWdStr = connewPwd.getText().toString().trim();
			if (!ValidUtil.validPassword(oldPwdStr).equals("")) {
				oldPwdflag = false;
			} else {
				oldPwdflag = true;
			}
			if (!ValidUtil.validPassword(newPwdStr).equals("")) {
				newPwdflag = false;
			} else {
				newPwdflag = true;
			}
			if (!ValidUtil.validPassword(connewPWdStr).equals("")) {
				connewPWdflag = false;
			} else {
				connewPWdflag = true;
			}
		 // The same-as-old check runs first, so it is reported even when the fields fail
		 // validation.
		 if(oldPwdStr.equals(newPwdStr)){
			 showShortToastMessage("新密码不能与旧密码一致");
		 }else if(oldPwdflag&&newPwdflag){
			 // The confirmation is not validated on its own here; it has to equal the new
			 // password, which has already passed validation.
			 if(newPwdStr.equals(connewPWdStr)){
			 new ItktAsyncTask<Void, Void, BaseVo>() {
				
				@Override
				public BaseVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getBaseVo(mPhoneStr, oldPwdStr, newPwdStr,connewPWdStr);
				}
				@Override
				public void after(BaseVo result) {
					if(result.getRescode().equals("0000")){
					Toast.makeText(getApplicationContext(),
							""+ result.getResdesc(), Toast.LENGTH_SHORT).show();
					// Removes the id, phone and password keys that LoginActivity saved on login.
					FlyApplication.user_id = "";
					SharedPreferenceUtil.removeString(UpdatePwdActivity.this, "user_id");
					SharedPreferenceUtil.removeString(UpdatePwdActivity.this, "ucenterId");
					SharedPreferenceUtil.removeString(UpdatePwdActivity.this, "mPhone");
					SharedPreferenceUtil.removeString(UpdatePwdActivity.this, "mPwd");
					Intent intent = new Intent(UpdatePwdActivity.this,LoginActivity.class);
					// fromwhere 1 makes Back on the login screen open HomeActivity.
					intent.putExtra("fromwhere", 1);
					startActivity(intent);
					finish();
					}else{
						showShortToastMessage(result.getResdesc());
					}
					
				}
				
				@Override
				public void exception() {
				}
			}.execute();
		 }
		}
	}

}
