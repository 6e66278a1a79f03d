/*
 * Shows the app's QR code page. A tap on the share button passes the download page link, app icon,
 * app name, a title, a promotional message and an image link to ShareUtils.showShare.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.ShareUtils;
import com.pridenix.eatsaysolidsay.R;

public class ShareAppActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These title-bar fields are used before this class's setContentView, so they depend on
		// super.onCreate having set them up.
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		titleView.setText("应用二维码");
		setContentView(R.layout.activity_share_app);
		findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShareUtils.showShare(ShareAppActivity.this,"http://downloads.example/hpy/appDownload.html",R.drawable.app_icon, R.string.app_name, "来自狠便宜APP客户端","我正在使用狠便宜手机客户端，搜罗流行潮流的吃喝玩乐，来一次说走就走的城市旅行吧！" , "http://downloads.example/hpy/share.png");
			}
		});
	}

}
