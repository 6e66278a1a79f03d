/*
 * Lists the coupons a shop offers for an order, fetching one of two kinds depending on the
 * "couponType" extra. Kind "1" loads shop coupons through getResCouponInfo into adapter2, and kind
 * "2" loads pre-order coupon codes through getBeforeOrderData into adapter. Tapping a kind-1 row
 * opens CouponDetailsActivity for that coupon, while tapping a kind-2 row stores the choice in
 * FlyApplication and closes the screen. Both fetches run in background tasks and attach their
 * adapter only when the response code is "0000".
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BeforeOrderDataItemVo;
import com.pridenix.app.pianyi.beans.BeforeOrderDataVo;
import com.pridenix.app.pianyi.beans.FoodCoupenItemVo;
import com.pridenix.app.pianyi.beans.FoodCoupenVo;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class OrderCouponActivity extends AbstractActivity{
	private ListView listView;
	private String ownerId="";
	private OrderCouponAdapter adapter;
	private OrderCouponAdapter2 adapter2;
	private ArrayList<BeforeOrderDataItemVo> list;
	/**
	 * Taken from FlyApplication.user_id when the activity is built, and sent with the kind-2
	 * request.
	 */
	private String customerId = FlyApplication.user_id;
	private String channelContentData = "";
	private String couponType = "";
	/**
	 * Backing lists for the click handler; each is replaced by the fetched result, so row
	 * positions index the rows the adapter shows.
	 */
	private ArrayList<FoodCoupenItemVo> couponList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		init();
		addListener();
	}
	private void init() {
		titleView.setText("更多优惠");
		ownerId = getIntent().getStringExtra("ownerId");
		channelContentData = getIntent().getStringExtra("channelContentData");
		
		listView = (ListView) findViewById(R.id.CouponMoreList);
		adapter = new OrderCouponAdapter(OrderCouponActivity.this);
		adapter2 = new OrderCouponAdapter2(OrderCouponActivity.this);
		ownerId = getIntent().getStringExtra("ownerId");
		channelContentData = getIntent().getStringExtra("channelContentData");
		list = new ArrayList<BeforeOrderDataItemVo>();
		couponList = new ArrayList<FoodCoupenItemVo>();
		
		//type=1优惠券，type=2优惠码
		couponType = getIntent().getStringExtra("couponType");
		// couponType must be present; any value other than "1" or "2" loads nothing and leaves the
		// list without an adapter.
		if(couponType.equals("2")) {
			getData();
		} else if(couponType.equals("1")) {
			getCouponData();
		}
	}
	
	private void getCouponData() {
		MyAsyncTask<Void, Void, FoodCoupenVo> myAsyncTask = new MyAsyncTask<Void,Void,FoodCoupenVo> (OrderCouponActivity.this, true) {
			@Override
			public FoodCoupenVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getResCouponInfo(ownerId);
			}
			@Override
			public void after(FoodCoupenVo result) {
				// On any other code the list gets no adapter, so no rows appear and only a toast
				// is shown.
				if(result.getRescode().equals("0000")) {
					listView.setAdapter(adapter2);
					couponList = result.getCouponList();
					adapter2.setList(result.getCouponList());
				} else {
					Toast.makeText(OrderCouponActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void exception() {
				
			}};
			myAsyncTask.execute();
	}
	private void addListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The branch follows the same couponType as the fetch, so position indexes the
				// list that was loaded.
				if(couponType.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("couponId", couponList.get(position).getCouponId());
					intent.setClass(OrderCouponActivity.this, CouponDetailsActivity.class);
					startActivity(intent);
				} else if(couponType.equals("2")) {
					// The choice is passed on through FlyApplication's static fields, not through
					// an intent result.
					FlyApplication.couponId = list.get(position).getCouponId();
					FlyApplication.couponCodeId = list.get(position).getCouponCodeId();
					finish();
				}
			}
		});
	}
	private void getData() {
		
		new ItktAsyncTask<Void, Void, BeforeOrderDataVo>() {
			
			@Override
			public BeforeOrderDataVo before(Void... arg0) throws Exception {
				// Unlike the kind-1 fetch, this request also sends the customer and the channel
				// data from the intent.
				return RemoteImpl.getInstance().getBeforeOrderData(ownerId,customerId,channelContentData);
			}
		
			@Override
			public void after(BeforeOrderDataVo result) {
				if(result.getRescode().equals("0000")) {
					listView.setAdapter(adapter);
					
					list = result.getCouponList();
					for(int i=0;i<list.size();i++) {
						Log.d("list"+i, list.get(i).getCouponName());
					}
					adapter.setList(list);
				} else {
					Toast.makeText(OrderCouponActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
	
}
