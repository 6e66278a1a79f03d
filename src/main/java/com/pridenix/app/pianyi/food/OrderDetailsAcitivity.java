/*
 * Shows one takeout order's details, fetched by order id from the remote service, and lets the
 * user pay, cancel or delete it. onCreate binds the views and reads the intent extras, starts
 * getData, then wires the buttons. getData's result fills the views and stores the finish and pay
 * states that the action button's handler later branches on. The one action button cancels while
 * the order is pending or accepted and deletes it otherwise; cancel and delete each run their own
 * remote request and report through toasts. The pay button hands the order code, id and price to
 * PayActivity and closes this screen.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.OrderContentVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

public class OrderDetailsAcitivity extends AbstractActivity {

	private TextView resTel;
	private TextView state;
	private Button button;
	private TextView restaurant;
	private TextView dishes;
	private TextView price;
	private TextView payType;
	private TextView invoice;
	private TextView remark;
	private TextView address;
	private TextView tel;
	private TextView allPrice;
	private TextView APrice;
	private TextView Wprice;
	private TextView CPrice;
	private TextView time;
	private TextView order_orderid;
	private Button goPay;
	private String orderId = "";
	/**
	 * orderCode and payPrice start with the intent values, and each successful getData overwrites
	 * them, so PayActivity gets the server's actual price once a refresh has come back.
	 */
	private String orderCode = "";
	private String payPrice = "";
	/**
	 * orderFinishState and payState are set at the end of each successful getData and read by the
	 * cancel flow; both start empty.
	 */
	private String orderFinishState = "";
	private String payState = "";
	/**
	 * dialog asks to confirm a cancel; dialog2 is the follow-up for a paid order, offering a
	 * refresh or a call to the restaurant.
	 */
	private DialogOfSetting dialog,dialog2;
	/**
	 * Set from the same finish state as orderFinishState, but earlier in the result handling; it
	 * chooses between the cancel and delete paths.
	 */
	String finishState = "";
	private String ownerName = "";
	/**
	 * The restaurant's number from the last getData, used by the refund note and by dialog2's dial
	 * button.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// init must run first, because getData reads orderId from the intent and addListener needs
		// the bound buttons.
		init();
		getData();
		addListener();
	}

	private void init() {
		goPay = (Button) findViewById(R.id.order_goPay);
		resTel = (TextView) findViewById(R.id.res_tel);
		state = (TextView) findViewById(R.id.takeoutOrderState);
		restaurant = (TextView) findViewById(R.id.order_res);
		dishes = (TextView) findViewById(R.id.order_dishes);
		price = (TextView) findViewById(R.id.order_price);
		payType = (TextView) findViewById(R.id.order_pay);
		invoice = (TextView) findViewById(R.id.order_invoice);
		remark = (TextView) findViewById(R.id.order_remark);
		address = (TextView) findViewById(R.id.order_addr);
		tel = (TextView) findViewById(R.id.order_tel);
		APrice = (TextView) findViewById(R.id.order_APrice);
		Wprice = (TextView) findViewById(R.id.order_WPrice);
		CPrice = (TextView) findViewById(R.id.order_CPrice);
		allPrice = (TextView) findViewById(R.id.order_allPrice);
		time = (TextView) findViewById(R.id.order_time);
		button = (Button) findViewById(R.id.order_cancle);
		order_orderid = (TextView) findViewById(R.id.order_orderid);
		dialog = new DialogOfSetting(this);
		dialog2 = new DialogOfSetting(this);
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
		payPrice = getIntent().getStringExtra("payPrice");
		ownerName = getIntent().getStringExtra("ownerName");
		titleView.setText("订单详情");
	}

	private void addListener() {
		Log.d("hoho222", orderFinishState + "," + payState);
		goPay.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Passes the latest code and price from getData, or the intent values if no
				// refresh has succeeded yet.
				Intent intent = new Intent();
				intent.setClass(OrderDetailsAcitivity.this, PayActivity.class);
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("orderId", orderId);
				intent.putExtra("payPrice", payPrice);
				startActivity(intent);
				finish();

			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// States 0 and 1 mean pending or accepted; any other value, including the initial
				// empty one, goes to delete.
				if (finishState.equals("0") || finishState.equals("1")) {
					// Only a pending order can be cancelled; an accepted one just gets a toast
					// saying the merchant has taken it.
					if (orderFinishState.equals("0")) {
						dialog.setmMessage("确定取消吗？");
						dialog.mSure.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// This only starts the cancel request; the refresh below queues
								// behind it, and the paid-order message shows once it succeeds.
								cancle();
								// A paid order gets a follow-up dialog whose cancel button
								// refreshes the details and whose confirm button dials the
								// restaurant.
								if (payState.equals("2")) {
									dialog2.mCancle.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											getData();
											dialog2.dismiss();
										}
									});
									dialog2.mSure.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// ACTION_DIAL opens the dialer with the number filled
											// in; it does not place the call itself.
											Intent intent = new Intent(Intent.ACTION_DIAL, 
													Uri.parse("tel:" + phone));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											dialog2.dismiss();
										}
									});
									dialog2.setmMessage("订单取消成功，退款需求请联系商家");
								} else {
									getData();
								}
								dialog.dismiss();
							}
						});
						dialog.mCancle.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (orderFinishState.equals("1")) {
						showShortToastMessage("商家已接单，不可取消");
					}
				} else {
					delete();
				}
			}

		});
	}

	public void getData() {
		new ItktAsyncTask<Void, Void, OrderContentVo>() {

			@Override
			public OrderContentVo before(Void... params) throws Exception {
				// Looks the order up by order id and app id; the returned value is handled in
				// after.
				return RemoteImpl.getInstance().getOrderContent(orderId,
						FlyApplication.appID);
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(OrderContentVo result) {
				// "0000" is the success code; any other code only shows a failure toast and leaves
				// the views as they were.
				if (result.getRescode().equals("0000")) {
					restaurant.setText(result.getOwnerName());
					order_orderid.setText("订单号 "+result.getOrderCode());
					orderCode = result.getOrderCode();
					payPrice = result.getActualPrice();
					// A detail such as "Rice:12:Soup:5" becomes ",Rice,12,Soup,5" and then ["",
					// Rice, 12, Soup, 5], so dishes lists Rice and Soup and price lists ￥12 and
					// ￥5, each on its own line.
					String[] s = result.getChannelContentDetail().split(":");
					String s1 = "";
					String sp = "";
					String sd = "";
					for (int i = 0; i < s.length; i++) {
						s1 += "," + s[i];
					}
					// After the leading empty entry, odd entries are dish names and even entries are prices
					String[] sa = s1.split(",");
					for (int j = 0; j < sa.length; j++) {
						if (j % 2 == 0) {
							if (j > 0)
								sp += "\n￥" + sa[j] + "\n";
						} else if (j % 2 == 1) {
							sd += "\n" + sa[j] + "\n";
						}
					}
					price.setText(sp);
					dishes.setText(sd);
					Log.d("pay", result.getPayMode() + result.getPayState());
					
					// Pay mode 2 is cash on delivery; mode 1 is online, with pay states 0 unpaid,
					// 1 paying, 2 paid and 3 failed. The button styling set here is overridden by
					// the check further down.
					if (result.getPayMode().equals("2")) {
						payType.setText("货到付款");
					} else if (result.getPayMode().equals("1")) {
						if (result.getPayState().equals("0")) {
							payType.setText("在线付款-未支付");
							goPay.setVisibility(View.VISIBLE);
							button.setBackgroundResource(R.drawable.btn_cancel);
							button.setTextColor(getResources().getColor(R.color.food_red));
						} else if (result.getPayState().equals("1")) {
							payType.setText("在线付款-支付中");
							goPay.setVisibility(View.VISIBLE);
							button.setBackgroundResource(R.drawable.btn_cancel);
							button.setTextColor(getResources().getColor(R.color.food_red));
						} else if (result.getPayState().equals("2")) {
							payType.setText("在线付款-已支付");
							goPay.setVisibility(View.GONE);
							button.setBackgroundResource(R.drawable.wm_btn);
							button.setTextColor(getResources().getColor(R.color.white));
						} else if (result.getPayState().equals("3")) {
							payType.setText("在线付款-支付失败");
							goPay.setVisibility(View.VISIBLE);
							button.setBackgroundResource(R.drawable.btn_cancel);
							button.setTextColor(getResources().getColor(R.color.food_red));
						}
					}
					invoice.setText(result.getInvoiceDetail());
					remark.setText(result.getRemark());
					address.setText("送餐地址："+result.getSendAddr());
					phone = result.getOwnerPhone();
					resTel.setText("注：如有退款需求请联系"+phone);
					tel.setText("联系方式：" + result.getLinkman()+result.getLinkmanSex()+"  " + result.getLinkmanPhone());
					// Each amount string is parsed and shown with two decimals, so "12.5" becomes
					// ￥12.50; a non-numeric value makes parseFloat throw.
					allPrice.setText(String.format("￥%.2f", Float.parseFloat(result.getActualPrice())));
					APrice.setText(String.format("￥%.2f", Float.parseFloat(result.getOrderPrice())));
					Wprice.setText(String.format("￥%.2f", Float.parseFloat(result.getSendPrice())));
					CPrice.setText(String.format("￥%.2f", Float.parseFloat(result.getSalePrice())));
					time.setText(result.getCreateTime());
					// Finish states 0 and 1 label the button as cancel; states 2 to 5 (merchant
					// cancelled, closed, completed, expired) label it as delete.
					finishState = result.getOrderFinishState();
					if (result.getOrderFinishState().equals("0")) {
						state.setText("外卖订单待确认");
						button.setText("取消订单");
					} else if (result.getOrderFinishState().equals("1")) {
						state.setText("外卖订单商家已接单");
						button.setText("取消订单");
					}
					if (result.getOrderFinishState().equals("2")) {
						state.setText("外卖订单商家已取消");
						button.setText("删除订单");
					}
					if (result.getOrderFinishState().equals("3")) {
						state.setText("外卖订单商家已关闭");
						button.setText("删除订单");
					}
					if (result.getOrderFinishState().equals("4")) {
						state.setText("外卖订单商家已完成");
						button.setText("删除订单");
					}
					if (result.getOrderFinishState().equals("5")) {
						state.setText("外卖订单商家已过期");
						button.setText("删除订单");
					}
					// This check decides the pay button: it shows only for a pending or accepted
					// order that is unpaid and not cash on delivery, e.g. finish state 0, pay mode
					// 1, pay state 3.
					if ((result.getOrderFinishState().equals("0") || result.getOrderFinishState().equals("1"))&& !(result.getPayState().equals("2")) && !(result.getPayMode().equals("2"))) {
						goPay.setVisibility(View.VISIBLE);
						button.setBackgroundResource(R.drawable.btn_cancel);
						button.setTextColor(getResources().getColor(R.color.food_red));
					} else {
						goPay.setVisibility(View.GONE);
						button.setBackgroundResource(R.drawable.wm_btn);
						button.setTextColor(getResources().getColor(R.color.white));
					}
					// These are stored last, so the cancel flow sees them only after the whole
					// result has been applied.
					orderFinishState = result.getOrderFinishState();
					payState = result.getPayState();
					Log.d("hoho",orderFinishState + "," + payState);
				} else {
					Toast.makeText(OrderDetailsAcitivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void delete() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// Deletion is keyed by the user id and the order id; on success the screen closes.
				return RemoteImpl.getInstance().deleteOrder(
						FlyApplication.user_id, orderId);
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					showShortToastMessage("删除成功");
					finish();
				} else {
					Toast.makeText(OrderDetailsAcitivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * Shows a toast, and on success the paid-order message that the caller prepared. The refresh
	 * is triggered by the caller.
	 */
	private void cancle() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// The cancel request needs only the order id.
				return RemoteImpl.getInstance().cancleOrder(orderId);
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					showShortToastMessage("取消订单成功");
					// payState comes from the last getData, so the paid follow-up depends on a
					// refresh having completed before the cancel.
					if (payState.equals("2")) {
						dialog2.show();
					}
				} else {
					Toast.makeText(OrderDetailsAcitivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
