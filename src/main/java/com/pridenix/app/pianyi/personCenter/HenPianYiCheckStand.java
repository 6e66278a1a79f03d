/*
 * Checkout screen that inflates its layout, then configures the base activity's title bar and
 * starts loading; the loading step and the click handler have no body.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 狠便宜收银台
 */
public class HenPianYiCheckStand extends AbstractActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mybuyfood_checkstand);	
		init();
		getData();
	}
	
	private void getData() {
		
	}

	private void init() {
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setOnClickListener(this);
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setText("关闭");
		titleView.setText("狠便宜收银台");
		// Set last, this hides the right text view again, so after init it is gone even though it
		// was given a listener and text.
		templateRightTextView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		
	}
}
