/*
 * Displays the coupon list screen by inflating its layout when created; it has no click handling
 * or data loading of its own.
 */
package com.pridenix.app.pianyi.transcation;

import android.os.Bundle;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 优惠券列表
 */
public class CanUseCouponListActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_use_coupon_list);
	}

}
