/*
 * Shows one notification whose title, time and text all arrive as intent extras.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 通知详情：显示 MyMessageDetail 传来的标题（"title"）、时间（"time"）和内容（"content"）
 */
public class MessageActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("通知详情");
		setContentView(R.layout.activity_message);
		TextView title = (TextView) findViewById(R.id.message_title);
		TextView time = (TextView) findViewById(R.id.message_time);
		TextView content = (TextView) findViewById(R.id.message_content);
		// Each extra is read from the launching intent; a missing one leaves its field without
		// text.
		title.setText(getIntent().getStringExtra("title"));
		time.setText(getIntent().getStringExtra("time"));
		content.setText(getIntent().getStringExtra("content"));
	}
}
