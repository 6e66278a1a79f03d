/*
 * Shows the running version and the download address passed in by the caller. A button hands that
 * address to the system to open.
 */
package com.pridenix.app.pianyi.newversion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.eatsaysolidsay.R;

/**
 * 版本升级：显示新版本的下载地址（intent 的 "downloadUrl"），点击下载交给浏览器打开
 */
public class VersionUpgradeActivity extends AbstractActivity implements View.OnClickListener {

	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("版本升级");
		setContentView(R.layout.activity_version_upgrade);
		// The address is read once here and reused by onClick.
		downloadUrl = getIntent().getStringExtra("downloadUrl");
		TextView current = (TextView) findViewById(R.id.version_upgrade_current);
		TextView url = (TextView) findViewById(R.id.version_upgrade_url);
		Button download = (Button) findViewById(R.id.version_upgrade_download);
		current.setText("当前版本：" + FlyApplication.VERSION);
		// If the caller gave no "downloadUrl" extra, string concatenation shows the word null.
		url.setText("新版本下载地址：" + downloadUrl);
		download.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the download button registers this activity as its listener.
		switch (v.getId()) {
		case R.id.version_upgrade_download:
			// ACTION_VIEW lets the system choose an app, such as a browser, that can open the
			// parsed address.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
