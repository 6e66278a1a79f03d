/*
 * Edits the nickname. The screen opens with the current name from the "name" extra, and the "保存"
 * (save) title text checks the length and then sends the name to the server. Only a "0000" rescode
 * returns the new name to PersonSetting with RESULT_OK and closes the screen; any other outcome
 * leaves the user on it.
 */
package com.pridenix.app.pianyi.personCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

public class PersonSettingName extends AbstractActivity implements View.OnClickListener {

	private String name;
	private TextView personcenter_personsetting_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the launching intent to carry extras; PersonSetting always adds "name".
		this.name = this.getIntent().getExtras().getString("name");
		setContentView(R.layout.activity_personcenter_personsetting_name);
		init();
	}

	private void init() {
		titleView.setText("修改昵称");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setOnClickListener(this);
		templateRightTextView.setText("保存");
		personcenter_personsetting_name = (TextView)findViewById(R.id.personcenter_personsetting_name);
		personcenter_personsetting_name.setText(name);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			if(isNameLengthValid()){
				getData();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Accepts 3 to 10 characters inclusive. For example "ab" (2 characters) or an 11-character
	 * name is rejected with a toast, and no request is sent.
	 */
	private boolean isNameLengthValid() {
		boolean valid = false;
		String name = personcenter_personsetting_name.getText().toString();
		if(name.length()<3){
			Toast.makeText(this, "昵称长度小于3", Toast.LENGTH_SHORT).show();
		}else if(name.length()>10){
			Toast.makeText(this, "昵称长度大于10", Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	private void getData() {
		new MyAsyncTask<Void, Void, BaseVo>(this,true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// Only the last argument, the nickname, is filled; the other fields are sent
				// empty.
				return RemoteImpl.getInstance().getPersonSettingModify(FlyApplication.user_id, "", "", "", personcenter_personsetting_name.getText().toString());
			}

			@Override
			public void after(BaseVo result) {
				if(result != null && result.getRescode().equals("0000")) {
					Intent data = new Intent();
					data.putExtra("name", personcenter_personsetting_name.getText().toString());
					setResult(Activity.RESULT_OK, data);
					
					finish();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
}
