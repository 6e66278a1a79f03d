/*
 * Shows the result screen after an order is committed from the settlement screen, and its details
 * button opens OrderDetailsActivity.
 */
package com.pridenix.app.pianyi.transcation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 提交订单结果
 */
public class OrderResultActivity extends AbstractActivity implements View.OnClickListener{

	private Button btDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		initView();
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {
		// initView must run after setContentView, because findViewById looks the button up in the
		// layout inflated there.
		btDetails = (Button) findViewById(R.id.bt_order_details);
		btDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_order_details://订单详情
			// No extras are put on the Intent, so the details screen is told nothing about this
			// order.
			startActivity(new Intent(this, OrderDetailsActivity.class));
			break;

		default:
			break;
		}
	}

}
