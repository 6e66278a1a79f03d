/*
 * Runs the checkout for one order. It reads the order code, id and price from the launching
 * intent, asks the server which payment channels are on, and shows only those rows. Tapping a row
 * sets payType (and cardType for the two quick-pay rows) and calls signed(), which gets a signed
 * order string from the server and passes it to the Alipay SDK or to UmpayQuickPay. Either path
 * ends the same way on success: updatePay() reports payType to the server, OrderResultActivity
 * opens with the order code and id, and this screen finishes.
 */
package com.pridenix.app.pianyi.food;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.PayTypeVo;
import com.pridenix.app.pianyi.beans.SignVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 *
 */
public class PayActivity extends AbstractActivity {
	private EditText edit;
	private String orderType;
	private RelativeLayout rel, rlUmpayJ, rlUmpayX;
	/**
	 * Values for Message.what, read in mHandler to tell an Alipay result apart from a plain text
	 * message.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;

	/**
	 * "0" for the Alipay row, "1" for both quick-pay rows. signed() reads it to choose the SDK and
	 * updatePay() sends it back, so it must be set before signed() runs.
	 */
	private String payType = "";
	private boolean zfFlag = false, uFlag = false;
	/**
	 * "0" or "1" depending on which quick-pay row was tapped; passed through to
	 * UmpayQuickPay.requestPayWithBind.
	 */
	private String cardType = "";
	/**
	 * Same value as the literal 888 passed to requestPayWithBind and checked in onActivityResult.
	 */
	private static final int REQUEST_CODE = 888;
	private TextView price;
	private String payPrice = "";
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_zhifubao);
		titleView.setText("狠便宜收银台");
		// init() must come first, because getData() shows or hides the rows it looks up and
		// addListener() attaches click handlers to them.
		init();
		getData();
		addListener();
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, PayTypeVo>() {

			@Override
			public PayTypeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance()
						.seatOrder_updateSeatOrderByCustomer();
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(PayTypeVo result) {
				// "0000" is the success code for every server reply handled in this class; on any
				// other code only the server's description is toasted.
				if (result.getRescode().equals("0000")) {
					Log.d("agrarargaerhg", result.getUmpay());
					// A channel flag of "1" shows its row and any other value hides it. Both
					// quick-pay rows share the one umpay flag.
					if (result.getAlipay().equals("1")) {
						zfFlag = true;
						rel.setVisibility(View.VISIBLE);
					} else {
						zfFlag = false;
						rel.setVisibility(View.GONE);
					}
					if (result.getUmpay().equals("1")) {
						uFlag = true;
						rlUmpayX.setVisibility(View.VISIBLE);
						rlUmpayJ.setVisibility(View.VISIBLE);
					} else {
						uFlag = false;
						rlUmpayJ.setVisibility(View.GONE);
						rlUmpayX.setVisibility(View.GONE);
					}
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

		}.execute();
	}

	@SuppressLint("ShowToast")
	private void init() {
		edit = (EditText) this.findViewById(R.id.edit);
		rel = (RelativeLayout) this.findViewById(R.id.pay_rel);
		rlUmpayJ = (RelativeLayout) this.findViewById(R.id.pay_umpay_j);
		rlUmpayX = (RelativeLayout) this.findViewById(R.id.pay_umpay_x);
		// The three extras are read once here. payPrice is only shown, e.g. "25.00" displays as
		// "￥25.00".
		orderCode = getIntent().getStringExtra("orderCode");
		price = (TextView) findViewById(R.id.pay_price);
		payPrice = getIntent().getStringExtra("payPrice");
		orderId = getIntent().getStringExtra("orderId");
		price.setText("￥" + payPrice);
	}

	private String orderCode = "";

	private void addListener() {
		// 支付宝
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "0";
				signed();
			}
		});
		// 快捷支付
		rlUmpayJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "1";
				cardType = "0";
				signed();
			}
		});
		rlUmpayX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "1";
				cardType = "1";
				signed();
			}
		});
	}

	// 支付宝支付
	private void doAlipay(final String orderInfo) {
		// PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread and
		// the raw result string is sent back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * changing views and starting activities is allowed.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			com.pridenix.app.pianyi.util.Result result = new com.pridenix.app.pianyi.util.Result(
					(String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				result.parseResult();

				boolean isSignOk = result.isSignOk;
				String resultStatus = result.resultStatus;
				String resultValue = result.result;
				String memo = result.memo;
				String resultDetail = result.getResult();
				String res = msg.obj.toString();
				// resultStatus first comes from the Result parse and is then replaced by the
				// "resultStatus" key of the ";"-separated JSON form when that key exists.
				JSONObject jso = result.string2JSON(res, ";");
				try {
					resultStatus = jso.getString("resultStatus");
					String resulTs = jso.getString("result");
					String repsg = jso.getString("memo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// resultStatus 为“{9000}”则代表支付成功
				if (resultStatus.equals("{9000}")) {
					// 支付成功，更新支付方式
					updatePay();
					Intent intent = new Intent();
					intent.putExtra("orderCode", orderCode);
					intent.putExtra("orderId", orderId);
					intent.setClass(PayActivity.this,
							OrderResultActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 其他值显示返回的支付结果
					showShortToastMessage(resultDetail);
				}
				break;
			case RQF_LOGIN:
				Toast.makeText(PayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	// 快捷支付
	private void doUmpay(final String orderInfo) {
		// Request code 888 sends the SDK's outcome to onActivityResult.
		UmpayQuickPay.requestPayWithBind(this, orderInfo, "9651", cardType, "",
				new UmpPayInfoBean(), 888);
	}

	private void signed() {
		new ItktAsyncTask<Void, Void, SignVo>() {

			@Override
			public SignVo before(Void... params) throws Exception {
				// Runs off the main thread, so payType and orderCode are the values set by the row
				// tap that started this task.
				return RemoteImpl.getInstance().pay(payType, orderCode);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(SignVo result) {
				if (result.getRescode().equals("0000")) {
					if (payType.equals("0")) {
						doAlipay(result.getSigned());
					} else {
						doUmpay(result.getSigned());
					}
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies with request code 888 that carry data are handled. The SDK message is
		// toasted on every outcome, but only code "0000" marks the order as paid. This path also
		// forwards payPrice, which the Alipay path does not.
		if (requestCode == 888 && data != null) {
			String msg = data.getStringExtra("umpResultMessage");
			String code = data.getStringExtra("umpResultCode");
			showShortToastMessage(msg);
			Intent intent = new Intent();
			if (code.equals("0000")) {
				updatePay();
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("orderId", orderId);
				intent.putExtra("payPrice", payPrice);
				intent.setClass(PayActivity.this, OrderResultActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * Sends the order code and the payment channel used; the reply and any exception are ignored.
	 */
	private void updatePay() {
		new ItktAsyncTask<Void, Void, String>() {

			@Override
			public String before(Void... params) throws Exception {
				return RemoteImpl.getInstance().updatePayType(orderCode,
						payType);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(String result) {
			}
		}.execute();
	}
}
