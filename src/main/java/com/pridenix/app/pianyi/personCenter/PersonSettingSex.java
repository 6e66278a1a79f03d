/*
 * Lets the user pick a sex. Tapping the male or female row stores code 0 or 1 and sends it to the
 * server at once. On a "0000" rescode the screen updates FlyApplication.isman and the saved
 * "isman" preference, returns "男" or "女" to PersonSetting with RESULT_OK, shows a toast and
 * closes; any other response keeps it open.
 */
package com.pridenix.app.pianyi.personCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;

public class PersonSettingSex extends AbstractActivity implements View.OnClickListener {

	private MyPersonCenterButton personcenter_personsetting_sexman;
	private MyPersonCenterButton personcenter_personsetting_sexfemale;
	/**
	 * Code sent to the server: 0 for the male row and 1 for the female row. after() reads it
	 * again, so the response is handled with whatever value the last tap set.
	 */
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_personsetting_sex);
		init();
	}

	private void init() {
		titleView.setText("选择性别");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		personcenter_personsetting_sexman = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_sexman);
		personcenter_personsetting_sexfemale = (MyPersonCenterButton)findViewById(R.id.personcenter_personsetting_sexfemale);
		personcenter_personsetting_sexman.setTitleName("男");
		personcenter_personsetting_sexman.setVisibleImage(R.drawable.personalhome_ico_male);
		personcenter_personsetting_sexman.setOnClickListener(this);
		personcenter_personsetting_sexfemale.setTitleName("女");
		personcenter_personsetting_sexfemale.setOnClickListener(this);
		personcenter_personsetting_sexfemale.setVisibleImage(R.drawable.personalhome_ico_female);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter_personsetting_sexman:
			sex = 0;
			getData();
			break;
		case R.id.personcenter_personsetting_sexfemale:
			sex = 1;
			getData();
			break;
		default:
			break;
		}

	}
	
	private void getData() {
		new MyAsyncTask<Void, Void, BaseVo>(this,true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// The code goes as a string in the fourth argument; the picture and nickname
				// fields stay empty.
				return RemoteImpl.getInstance().getPersonSettingModify(FlyApplication.user_id, "", "", sex+"", "");
			}

			@Override
			public void after(BaseVo result) {
				if(result != null && result.getRescode().equals("0000")) {
					//修改SP中的记录
					if(sex == 0){
						FlyApplication.isman = true;
						SharedPreferenceUtil.saveBoolean(PersonSettingSex.this, "isman", true);
					}else if(sex == 1){
						FlyApplication.isman = false;
						SharedPreferenceUtil.saveBoolean(PersonSettingSex.this, "isman", false);
					}
					
					Intent data = new Intent();
					if(sex == 0){
						data.putExtra("sex", "男");
					}else{
						data.putExtra("sex", "女");
					}
					setResult(Activity.RESULT_OK, data);
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
}
