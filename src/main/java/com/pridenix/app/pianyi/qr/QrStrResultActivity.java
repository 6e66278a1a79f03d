/*
 * Shows a scanned text result passed in the "captureResult" extra and lets the user copy it to the
 * clipboard through TextUtil. onCreate reads the extra before calling init, so init can put it
 * into the result view.
 */
package com.pridenix.app.pianyi.qr;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.TextUtil;
import com.pridenix.eatsaysolidsay.R;

public class QrStrResultActivity extends AbstractActivity {

	private TextView result;
	private TextView copy;
	private TextView share;
	private String resultStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_str_result);
		// getStringExtra gives null when the extra is absent; a TextView shows null as empty text.
		resultStr = getIntent().getStringExtra("captureResult");
		templateRightTextView.setVisibility(View.INVISIBLE);
		init();
		templateTextView.setText("文本信息");
		setOnClick();
	}
	
	private void setOnClick() {
		copy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored string is copied, not the view's text, so the copy matches exactly
				// what was passed in.
				TextUtil.copy(resultStr, getApplicationContext());
				showShortToastMessage("复制文本成功！");
			}
		});
		share.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void init() {
		result = (TextView) findViewById(R.id.result_content);
		copy = (TextView) findViewById(R.id.copy_text_btn);
		share = (TextView) findViewById(R.id.share_btn);
		
		result.setText(resultStr);
	}
}
