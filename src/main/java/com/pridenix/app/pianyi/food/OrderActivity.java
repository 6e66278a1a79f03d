/*
 * Builds and submits a takeout order for one merchant. onCreate binds the views and reads the
 * intent extras, then fetches the delivery fee, order price, invoice flag, coupon state and dish
 * list from RemoteImpl before wiring the click handlers. onResume runs after onCreate and again on
 * each return from the address, payment or coupon screens. It rereads the address and payment mode
 * from SharedPreferences and the coupon ids from FlyApplication static fields, then reprices any
 * coupon through the server. Confirming geocodes the address, checks it lies within the merchant's
 * delivery scope, posts the order, and opens the payment or result screen depending on payMode.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.beans.BeforeOrderDataVo;
import com.pridenix.app.pianyi.beans.CouponPriceVo;
import com.pridenix.app.pianyi.beans.GenerateOrderVo;
import com.pridenix.app.pianyi.reservationSeat.ModifyOrderPhone;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.text.DecimalFormat;

/**
 * 提交订单
 *
 */
public class OrderActivity extends AbstractActivity {
	private TextView dishPrice,dish,WPrice,payMethod,couponState,couponUse,addr,price;
	private EditText nameEdit,telEdit,remark,invoiceContent;
	private ImageView woman,man,fapiao;
	private RelativeLayout payMethodChoose,coupon,toAddr;
	private Button confirm;
	private View line;
	private String ownerName = "";
	private boolean addrFlag = false;
	/**
	 * Lat and Lng hold the merchant position parsed in computeDistance; Scope holds the parsed
	 * scope, which is multiplied by 1000 before it is compared with the distance.
	 */
	private double Lat,Lng,Scope;
	/**
	 * The string fields are the order's request parameters. sendPrice and orderPrice come from
	 * getData; payMode "1" means online payment and "2" cash on delivery, as onResume labels them;
	 * isInvoice1 is the merchant's invoice flag from the server, where "1" refuses invoices.
	 */
	private String lat,lng,scope="",sendPrice = ""
				   ,ownerId = "",customerId = FlyApplication.user_id
																							   ,sendAddr = "",linkman = "",linkmanPhone = "",orderPrice = ""
																											   ,linkmanSex = "先生",isInvoice = "0",invoiceDetail = "",channelContentData = ""
																													   ,remarkContent = "",couponStateContent = "",payMode = "1",payType = "1",payType1 = "",couponId = ""
																															   ,couponCodeId = "",isInvoice1 = "";
	private DialogOfSetting dialog;
	/**
	 * COPrice and CWPrice are the parsed order price and delivery fee used by coupon(); actPrice
	 * is the amount handed to PayActivity.
	 */
	private float COPrice,CWPrice,actPrice;
	private boolean FaPiaoFlag = false;
	private String payPrice = "";
	private LinearLayout content;
	/* (non-Javadoc)
	 * @see com.pridenix.app.pianyi.activity.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before getData, because getData sends ownerId and channelContentData read
		// from the intent in init and fills views bound there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_order);
		init();
		getData();
		addListener();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The address is read from the "DangQianAddr" preference each time, so an address picked
		// in OrderAddrActivity appears here on return.
		addr.setText(SharedPreferenceUtil.getString(this, "DangQianAddr"));
		 payMode = SharedPreferenceUtil.getString(this, "payType");
		// An empty stored value falls back to "2" (cash on delivery) without changing the label;
		// unknown codes keep their value but are labelled as online payment.
		if (payMode.equals("")) {
			payMode = "2";
		} else {
			if (payMode.equals("1")) {
				payMethod.setText("在线支付");
			} else if (payMode.equals("2")) {
				payMethod.setText("货到付款");
			} else {
				payMethod.setText("在线支付");
			}
		}
		if (FlyApplication.couponId.equals("")) {
			couponUse.setText("未使用");
		} else {
			couponUse.setText("已使用");
		}
		// The coupon ids are copied into the fields that generateOrder and getCouponPrice send to
		// the server.
		couponId = FlyApplication.couponId;
		couponCodeId = FlyApplication.couponCodeId;
		coupon();
	}

/**
 * Runs only when a coupon is selected, and needs orderPrice and sendPrice to be set by getData,
 * since Float.parseFloat throws NumberFormatException on their initial empty strings. The delivery
 * fee is taken out first, so with orderPrice "35.0" and sendPrice "5.0" the server is sent "30.0".
 */
private void coupon() {
	if (!FlyApplication.couponId.equals("")) {
	COPrice = Float.parseFloat(orderPrice);
	CWPrice = Float.parseFloat(sendPrice);
	float CPrice = COPrice - CWPrice;
	getCouponPrice(CPrice);
	}
}

/**
 * Asks the server what the dish subtotal costs after the coupon, then adds the delivery fee back
 * to get the payable total.
 */
private void getCouponPrice(final float CPrice) {
	new ItktAsyncTask<Void, Void, CouponPriceVo>() {

		@Override
		public CouponPriceVo before(Void... params) throws Exception {
			return RemoteImpl.getInstance().getOrderPriceByCoupon(couponId, couponCodeId, CPrice+"");
		}

		@Override
		public void after(CouponPriceVo result) {
			if (result.getRescode().equals("0000")) {
				// With an actualPrice of "25" and CWPrice 5 this shows "应付：￥30.0"; float
				// concatenation gives one decimal, unlike the two-decimal format in getData.
				price.setText("应付："+"￥" + (CWPrice + Float.parseFloat(result.getActualPrice())));
				actPrice = Float.parseFloat(result.getActualPrice())+CWPrice;
				payPrice = result.getActualPrice();
			} else {
				Toast.makeText(OrderActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void exception() {
			
		}
	}.execute();
}

	/**
	 * 初始化
	 */
	private void init() {
		dialog = new DialogOfSetting(this);
		dishPrice = (TextView) findViewById(R.id.takeoutOrderContentPrice);
		addr = (TextView) findViewById(R.id.takeoutOrderAddr);
		nameEdit = (EditText) findViewById(R.id.takeoutOrderName);
		telEdit = (EditText) findViewById(R.id.takeoutOrderTel);
		telEdit.setText(SharedPreferenceUtil.getString(this, "mPhone"));
		woman = (ImageView) findViewById(R.id.takeoutOrderCheckW);
		man = (ImageView) findViewById(R.id.takeoutOrderCheckM);
		fapiao = (ImageView) findViewById(R.id.takeoutOrderFP);
		remark = (EditText) findViewById(R.id.takeoutOrderRemark);
		dish = (TextView) findViewById(R.id.takeoutOrderContent);
		WPrice = (TextView) findViewById(R.id.takeoutOrderWPrice);
		coupon = (RelativeLayout) findViewById(R.id.takeroutCoupenState);
		couponState = (TextView) findViewById(R.id.takeroutCoupenStateI);
		couponUse = (TextView) findViewById(R.id.takeroutCoupenStateContent);
		payMethodChoose = (RelativeLayout) findViewById(R.id.takeoutOrderPay);
		payMethod  = (TextView) findViewById(R.id.takeoutOrderMethod);
		price = (TextView) findViewById(R.id.takeoutOrderAllPrice);
		confirm = (Button) findViewById(R.id.takeoutOrderYes);
		line = findViewById(R.id.invoiceDetailLine);
		invoiceContent = (EditText) findViewById(R.id.takeoutOrderInvoiceDetail);
		toAddr = (RelativeLayout) findViewById(R.id.takeoutOrderToAddr);
		// channelContentData ("dishes") is the cart passed to every server call and to the coupon
		// screen; scope, lat and lng describe the merchant's delivery area.
		channelContentData = getIntent().getStringExtra("dishes");
		scope = getIntent().getStringExtra("scope");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		ownerId = getIntent().getStringExtra("ownerId");
		ownerName = getIntent().getStringExtra("ownerName");
		titleView.setText(ownerName);
		// The linkman title defaults from the stored "isman" preference; linkmanSex is sent
		// verbatim to the server.
		if (SharedPreferenceUtil.getBoolean(OrderActivity.this, "isman")) {
			linkmanSex = "先生";
			woman.setImageResource(R.drawable.dingzuo_itemoff);
			man.setImageResource(R.drawable.dingzuo_itemon);
		} else {
			linkmanSex = "女士";
			woman.setImageResource(R.drawable.dingzuo_itemon);
			man.setImageResource(R.drawable.dingzuo_itemoff);
		}
	}

	private void addListener() {
		
		// Request code 1 is the only one this class uses; onActivityResult puts the returned phone
		// number into telEdit.
		telEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("type", "1");
				intent.setClass(OrderActivity.this, ModifyOrderPhone.class);
				startActivityForResult(intent, 1);
			}
		});
		
		toAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("scope", scope);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.setClass(OrderActivity.this, OrderAddrActivity.class);
				startActivity(intent);
			}
		});
		// Every input is copied into fields before validation, because generateOrder reads these
		// fields later, after geocoding finishes. Only the address and name are checked; the phone
		// may be empty.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendAddr = SharedPreferenceUtil.getString(OrderActivity.this, "DangQianAddr");
				linkman = nameEdit.getText().toString();
				linkmanPhone = telEdit.getText().toString();
				invoiceDetail = invoiceContent.getText().toString();
				remarkContent = remark.getText().toString();
				if (SharedPreferenceUtil.getString(OrderActivity.this, "DangQianAddr").equals("")) {
					showShortToastMessage("请输入地址");
				} else if (nameEdit.getText().toString().equals("")) {
					showShortToastMessage("请输入姓名");
				} else {
					addr();
				}
			}
		});
		woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				linkmanSex = "女士";
				woman.setImageResource(R.drawable.dingzuo_itemon);
				man.setImageResource(R.drawable.dingzuo_itemoff);
			}
		});
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				linkmanSex = "先生";
				woman.setImageResource(R.drawable.dingzuo_itemoff);
				man.setImageResource(R.drawable.dingzuo_itemon);
			}
		});
		fapiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Before getData completes, isInvoice1 is empty and a tap does nothing. "1" keeps
				// isInvoice at "0"; "0" toggles it and shows or hides the invoice detail input.
				if (isInvoice1.equals("1")) {
					showShortToastMessage("本商户不提供发票哦~");
					isInvoice = "0";
				} else if (isInvoice1.equals("0")) {
					if (FaPiaoFlag) {
						FaPiaoFlag = false;
					fapiao.setImageResource(R.drawable.dingzuo_toggle_off);
					isInvoice = "0";
					line.setVisibility(View.GONE);
					invoiceContent.setVisibility(View.GONE);
					} else {
						FaPiaoFlag = true;
						fapiao.setImageResource(R.drawable.dingzuo_toggle_on);
						isInvoice = "1";
						line.setVisibility(View.VISIBLE);
						invoiceContent.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// couponStateContent comes from getData; while it is empty the tap does nothing,
				// "0" shows a toast and "1" opens the coupon list with couponType "2".
				if (couponStateContent.equals("0")) {
					showShortToastMessage("您没有优惠券可用");
				} else if (couponStateContent.equals("1")) {
				Intent intent = new Intent();
				intent.putExtra("ownerId", ownerId);
				intent.putExtra("couponType", "2");
				intent.putExtra("channelContentData", channelContentData);
				intent.setClass(OrderActivity.this, OrderCouponActivity.class);
				startActivity(intent);
				}
			}
		});
		payMethodChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Passes the merchant's accepted payment types from getData; onResume reads the
				// chosen mode back from the "payType" preference.
				intent.putExtra("payType", payType1);
				Log.d("payType0", payType1);

				intent.setClass(OrderActivity.this, ChoosePayTypeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getData() {
	
		new ItktAsyncTask<Void, Void, BeforeOrderDataVo>() {

			@Override
			public BeforeOrderDataVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getBeforeOrderData(ownerId, customerId, channelContentData);
			}

			@Override
			public void after(BeforeOrderDataVo result) {
				// "0000" is success; "1004" means the merchant has reached its order limit; any
				// other code shows a failure toast.
				if (result.getRescode().equals("0000")) {
					sendPrice = result.getSendAmount();
					WPrice.setText("￥"+result.getSendAmount());
					payType1 = result.getPayType();
					Log.d("isInvoice1", isInvoice1);

					isInvoice1 = result.getIsInvoice();

					orderPrice = result.getOrderPrice();
					couponStateContent = result.getCouponState();

					// Products are records separated by ":" with three comma-separated fields
					// each. Joining them with a leading comma and splitting again leaves sa[0]
					// empty, so j%3 of 2 is a name and 0 is a price. For example,
					// "1,Rice,12:2,Noodle,15" gives sa ["","1","Rice","12","2","Noodle","15"], sd
					// "\nRice\n\nNoodle\n" and sp "\n￥12\n\n￥15\n". This relies on every record
					// having exactly three fields.
					String[] s = result.getPruductsDetail().split(":");
								String s1 = "";
								String sd = "";
								String sp = "";
								for (int i = 0; i < s.length; i++) {
									s1 = s1 + "," + s[i];
								}
								String[] sa = s1.split(",");
								for (int j = 0; j < sa.length; j++) {
									Log.d("=============>"+j, sa[j]);
									if (j > 0) {
								       if (j%3 == 2) {
								    	   sd = sd + "\n" + sa[j] +"\n";
								       } else if (j%3 == 0){
								    	   sp = sp + "\n￥" + sa[j] +"\n";
								       }
								    }
								}
								dishPrice.setText(sp);
								dish.setText(sd);
					if (result.getCouponState().equals("0")) {
						couponState.setText("不可用");
					} else {
						couponState.setText("可用");
					}
					// The label is formatted with two decimals, while payPrice uses "#.##", which
					// drops trailing zeros, so "30.50" becomes "30.5".
					DecimalFormat df = new DecimalFormat("#.##");
					price.setText("应付："+String.format("￥%.2f", Double.parseDouble(result.getOrderPrice())));
					actPrice = Float.parseFloat(result.getOrderPrice());
					payPrice = df.format(Double.parseDouble(result.getOrderPrice()));
				} else if(result.getRescode().equals("1004")) {
					// The dialog offers only its confirm button, which closes this screen because
					// the order cannot be placed.
					dialog.mCancle.setVisibility(View.GONE);
					dialog.mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							OrderActivity.this.finish();
						}
					});
					dialog.setmMessage("该商家接单已达上限，下单失败");
					dialog.show();
				}
					else {
					Toast.makeText(OrderActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}

	/**
	 * Parses the merchant's lat and lng strings on every call and returns BaiduLBSSearch's
	 * distance from the user's point to the merchant; it throws if either string is null or not
	 * numeric.
	 */
	public double computeDistance(double userLatitude, double userLongitude){
		Lat = Double.parseDouble(lat);
		Lng = Double.parseDouble(lng);
		return BaiduLBSSearch.getInstance(this).getDistance(userLatitude, userLongitude, Lat, Lng);
	}
	
	/**
	 * Geocodes the stored address within FlyApplication.locCity. The callback's lat and lng are
	 * the address coordinates and shadow the merchant fields. The order is generated only when the
	 * distance is within Scope*1000, so scope "3" allows up to 3000.
	 */
	private void addr() {
		BaiduLBSSearch.OnLocationAfter mOnLocationAfter = new BaiduLBSSearch.OnLocationAfter() {
			@Override
			public void run(double lat, double lng) {
				Scope = Double.parseDouble(scope);
				if (computeDistance(lat, lng)>(Scope*1000)) {
					showShortToastMessage("亲，距离太远送不到哦");
					addrFlag = false;
				} else {
					addrFlag = true;
					generateOrder();
				}
			}
		};
		BaiduLBSSearch.getInstance(this).getAddressLocation(this, mOnLocationAfter, FlyApplication.locCity, SharedPreferenceUtil.getString(this, "DangQianAddr"));
	}
	
	private void generateOrder() {
		new ItktAsyncTask<Void, Void, GenerateOrderVo>() {

			@Override
			public GenerateOrderVo before(Void... params) throws Exception {
				// couponStateContent is overwritten here to mean whether a coupon is selected,
				// replacing the server's availability value that the coupon row click also reads.
				if (FlyApplication.couponId.equals("")) {
					couponStateContent = "0";
				} else {
					couponStateContent = "1";
				}
				// payMode carries the user's choice, while the payType field keeps its initial
				// "1".
				return RemoteImpl.getInstance().generateOrder(ownerId, customerId, sendAddr, linkman, linkmanPhone, linkmanSex, isInvoice, invoiceDetail, channelContentData, remarkContent, couponStateContent, payMode, payType,couponId,couponCodeId);
			}

			@Override
			public void after(GenerateOrderVo result) {
				if (result.getRescode().equals("0000")) {
					Intent intent = new Intent();
					intent.putExtra("orderCode", result.getOrderCode());
					// Online payment goes to PayActivity with actPrice, the coupon total if one
					// was applied, as a float string such as "30.0"; cash on delivery goes
					// straight to OrderResultActivity.
					if (payMode.equals("1")) {
						Log.d("actPrice", actPrice+"");
						intent.putExtra("payPrice", actPrice+"");
						intent.putExtra("orderId", result.getOrderId());
						intent.setClass(OrderActivity.this, PayActivity.class);
					} else if (payMode.equals("2")) {
						intent.putExtra("dingdanhao", result.getOrderCode());
						intent.putExtra("orderId", result.getOrderId());
						intent.setClass(OrderActivity.this, OrderResultActivity.class);
					}
					startActivity(intent);
					// Finishing here removes the order form from the back stack once the order
					// exists.
					OrderActivity.this.finish();
				} else if(result.getRescode().equals("1004")) {
					dialog.mCancle.setVisibility(View.GONE);
					dialog.mSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							OrderActivity.this.finish();
						}
					});
					dialog.setmMessage("该商家接单已达上限，下单失败");
					dialog.show();
				}
					else {
					Toast.makeText(OrderActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The coupon selection lives in static fields, so it is cleared here to keep it from
		// carrying into the next order screen.
		FlyApplication.couponCodeId = "";
		FlyApplication.couponId = "";
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
			
			// Only resultCode is checked; any RESULT_OK result is read as a phone number from the
			// "phone" extra.
			switch (resultCode) {
			
			case RESULT_OK:
				telEdit.setText(data.getStringExtra("phone"));
				break;

			default:
				break;
			}
	}

}
