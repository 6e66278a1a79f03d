/*
 * Settlement screen that sends the user onward to the next step. The activity itself is the click
 * listener for its three buttons, and onClick dispatches on the view id to open the address
 * picker, the order result screen or the coupon list. Each target is started with a bare Intent,
 * so no order data travels with it.
 */
package com.pridenix.app.pianyi.transcation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 结算中心
 */
public class SettlementCenterActivity extends AbstractActivity implements View.OnClickListener{

	private Button btSelectAddress;
	private Button btCommitOrder;
	private Button btCouponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_center);
		initView();
	}
	
	/**
	 * 初始化界面信息
	 */
	private void initView() {
		// Each button comes from the layout set just before, so initView has to follow
		// setContentView.
		btSelectAddress = (Button) findViewById(R.id.bt_select_address);
		btSelectAddress.setOnClickListener(this);
		
		btCommitOrder = (Button) findViewById(R.id.bt_commit_order);
		btCommitOrder.setOnClickListener(this);
		
		btCouponList = (Button) findViewById(R.id.bt_coupon_list);
		btCouponList.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_select_address://选择地址
			startActivity(new Intent(this, SelectAddressActivity.class));
			break;
			
		case R.id.bt_commit_order://提交订单
			startActivity(new Intent(this, OrderResultActivity.class));
			break;
			
		case R.id.bt_coupon_list://优惠券列表
			startActivity(new Intent(this, CanUseCouponListActivity.class));
			break;
			
		default:
			break;
		}
	}

}
