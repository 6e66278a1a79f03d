/*
 * Shows the app's name and the running version.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.eatsaysolidsay.R;

/**
 * 关于：应用名称和当前版本
 */
public class AboutUsActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("关于");
		setContentView(R.layout.activity_about_us);
		TextView name = (TextView) findViewById(R.id.about_us_name);
		TextView version = (TextView) findViewById(R.id.about_us_version);
		// The name comes from string resources, so it follows the app's localized label.
		name.setText(getString(R.string.app_name));
		version.setText("版本号：" + FlyApplication.VERSION);
	}
}
