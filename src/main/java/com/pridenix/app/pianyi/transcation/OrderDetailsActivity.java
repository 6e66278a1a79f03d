/*
 * Displays the order details screen by inflating its layout; OrderResultActivity opens it, and it
 * adds no behavior of its own.
 */
package com.pridenix.app.pianyi.transcation;

import android.os.Bundle;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
	}

}
