/*
 * Lets the user write a comment on the video whose id arrives as the "videoId" extra. The title
 * bar's right button validates the text, removing emoji and rejecting an empty result, then sends
 * the comment with the current user's id. The server's message is shown either way, and the screen
 * closes only on success.
 */
package com.pridenix.app.pianyi.program;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.EmojiUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * description: 发布评论
 */

public class PublishVideoCommentActivity extends AbstractActivity {

	private EditText mEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setBackgroundResource(R.drawable.publish_comment);
		titleView.setText("评论");
		setContentView(R.layout.program_publish_comment);
		init();
	}

	public void init() {
		mEdit = (EditText) findViewById(R.id.publish_comment);
		// Read once here and used later by publishComment.
		videoId = getIntent().getStringExtra("videoId");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// judgeVaild sets isCommentValid and mWarnMessage as side effects, so it must run
				// before either is read.
				judgeVaild();
				// judgeVaild leaves mComment holding the filtered text that publishComment sends.
				if (isCommentValid) {
					publishComment();
				} else {
					showShortToastMessage(mWarnMessage);
				}
			}
		});
	}

	private boolean isCommentValid;
	private String mWarnMessage, mComment, videoId;

	public void judgeVaild() {
		mComment = mEdit.getText().toString();
		// Emoji are removed before the emptiness check, so text made only of emoji is rejected as
		// empty.
		mComment = EmojiUtil.filterEmoji(mComment);
		// Only the exact empty string is rejected; whitespace-only text passes.
		if (mComment.equals("")) {
			mWarnMessage = "评论内容不能为空，请输入评论";
			isCommentValid = false;
		} else {
			isCommentValid = true;
		}
	}

	public void publishComment() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveVideoComment(videoId,
						FlyApplication.user_id, mComment);
			}

			@Override
			public void after(BaseVo result) {
				// Only rescode "0000" finishes the activity; any other code keeps the text so the
				// user can retry.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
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
