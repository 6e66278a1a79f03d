/*
 * Confirms sign-up for the activity given by the activityId extra. It shows the phone number saved
 * under mPhone in shared preferences and sends it, with user_id, to joinActivity when the apply
 * button is pressed. On rescode "0000" it opens the completion screen with the same activity id
 * and finishes, so Back does not return here. Otherwise the server's resdesc is shown as a toast.
 */
package com.pridenix.app.pianyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 报名详细页面
 * 
 */
public class ActivitiesApplyDetailActivity extends AbstractActivity implements
		View.OnClickListener {
	private TextView mAccount;
	private Button mApplyBtn;
	private String activityId;
	/**
	 * Read once in initView, so the number displayed and the number submitted are the same value.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("报名信息填写");
		setContentView(R.layout.activity_activities_apply_details);

		initView();
	}

	public void getJoin() {
		new ItktAsyncTask<Void, Void, BaseVo>() {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().joinActivity(
						FlyApplication.user_id, activityId, phone);
			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					Intent intent = new Intent(getApplicationContext(),
							ActivitiesApplyCompleteActivity.class);
					intent.putExtra("activityId", activityId);
					startActivity(intent);
					finish();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			// Exceptions show nothing, and the screen stays open for another tap.
			@Override
			public void exception() {
			}
		}.execute();
	}

	private void initView() {
		mAccount = (TextView) findViewById(R.id.activity_activities_apply_details_account);
		mApplyBtn = (Button) findViewById(R.id.activity_activities_apply_details_btn);
		activityId = getIntent().getStringExtra("activityId");
		phone = SharedPreferenceUtil.getString(getApplicationContext(), "mPhone");
		mAccount.setText(phone);
		mApplyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The apply button is the only view registered with this listener.
		case R.id.activity_activities_apply_details_btn:
			getJoin();
			break;

		default:
			break;
		}
	}
}
