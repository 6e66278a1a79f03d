/*
 * Lets the user type feedback and send it to the server through RemoteImpl.saveFeedbackUser
 * together with the current user_id. Tapping send checks that the text box is not empty, then
 * starts the request. A "0000" reply shows a success toast and closes the screen; any other reply
 * asks the user to send again.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

/**
 * 意见反馈
 */
public class MySettingSuggestion extends AbstractActivity implements
		View.OnClickListener {

	private EditText personcenter_mysetting_sugest_text;
	private Button personcenter_mysetting_sugest_talk; // 发表
	/**
	 * Filled in by before, from the text box, each time a send starts.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mysetting_suggestion);
		init();
		getData();
	}

	private void init() {
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("意见反馈");
		templateRightTextView.setVisibility(View.GONE);
		personcenter_mysetting_sugest_text = (EditText) findViewById(R.id.personcenter_mysetting_sugest_text);
		personcenter_mysetting_sugest_talk = (Button) findViewById(R.id.personcenter_mysetting_sugest_talk);
		personcenter_mysetting_sugest_talk.setOnClickListener(this);
	}

	private void getData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.personcenter_mysetting_sugest_talk:

			// Only a completely empty box is refused; text made only of spaces is still sent.
			if (!personcenter_mysetting_sugest_text.getText().toString()
					.equals("")) {
				suggestIntent();
			}else{
				Toast.makeText(this, "您发表的内容不能为空", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	private void suggestIntent() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				content = personcenter_mysetting_sugest_text.getText()
						.toString();
				if (content == null) {
					content = "没有评论";
				}
				// Sends the user id and the text with the fixed values "1.0" and "1".
				return RemoteImpl.getInstance().saveFeedbackUser(
						FlyApplication.user_id, content, "1.0", "1");
			}

			@Override
			public void after(BaseVo result) {
				// On success the screen closes; on failure the typed text stays in the box so it
				// can be sent again.
				if (result.getRescode().equals("0000")) {
					Toast.makeText(MySettingSuggestion.this, "发表成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					showShortToastMessage("没能发表成功，可能是网络异常，请重新发表");
				}
			}

			// A failed request shows nothing and leaves the screen open.
			@Override
			public void exception() {
			}

		}.execute();
	}

}
