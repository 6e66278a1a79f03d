/*
 * Shows the order code after an order is placed and offers two ways out. "Continue ordering" just
 * closes this screen. "View order" opens OrderDetailsAcitivity with the order id, merchant name,
 * order code and paid amount taken from this screen's own intent, and then closes this screen.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 订单提交成功
 * 
 */
public class OrderResultActivity extends AbstractActivity {
	private TextView text;
	//订单号
	private String dingdan;
	//继续点餐
	private Button jixu;
	//查看订单
	private Button chakan;
	private String orderId;
	private String orderCode;
	private String payPrice;
	private String ownerName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result);
		init();
		addListener();
	}
	
	private void init(){
		text = (TextView) findViewById(R.id.order_result_hao);
		// dingdan and orderCode are read from the same "orderCode" extra; dingdan is only
		// displayed, while orderCode is passed on.
		dingdan = getIntent().getStringExtra("orderCode");
		text.setText(dingdan);
		//继续点餐
		jixu = (Button) findViewById(R.id.order_result_jixu);
		//查看订单
		chakan = (Button) findViewById(R.id.order_result_chakan);
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
		payPrice = getIntent().getStringExtra("payPrice");
		titleView.setText("订单提交成功");
		ownerName = getIntent().getStringExtra("ownerName");
	}
	private void addListener(){
		// Created once and filled only inside the view-order listener.
		final Intent intent = new Intent();
		jixu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.putExtra("orderId", orderId);
				intent.putExtra("ownerName", ownerName);
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("payPrice", payPrice);
				intent.setClass(OrderResultActivity.this, OrderDetailsAcitivity.class);
				startActivity(intent);
				// Closing here keeps this result screen off the back stack behind the details
				// screen.
				finish();
			}
		});
	}
}
