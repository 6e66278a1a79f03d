/*
 * Shows a submitted seat reservation from the launching Intent's extras and lets the user cancel
 * it. onCreate fills the views through initView. The cancel button opens a confirm dialog whose
 * confirm button runs cancleOrder, and the right title button jumps to MySeatActivity. The seat id
 * read in initView is the only stored value the cancel request needs.
 */
package com.pridenix.app.pianyi.reservationSeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.personCenter.MySeatActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

/**
 * 订座结果页
 */
public class ReservationSeatResultActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView mMerchantName, mOrderTime, mOrderNum, mUserName, mUserPhone;
	private Button mCancleBtn;

	private Intent mIntent;

	private String seatId;

	private DialogOfSetting mDialog;

	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		templateButtonRight
				.setBackgroundResource(R.drawable.dingzuo_icon_me);
		templateButtonRight.setVisibility(View.VISIBLE);
		titleView.setText("订单已提交");
		setContentView(R.layout.activity_reservation_seat_result);

		// Every field shown comes from this Intent; a missing extra yields null, which setText
		// shows as blank.
		mIntent = getIntent();

		initView();
	}

	private void initView() {
		mMerchantName = (TextView) findViewById(R.id.order_shangjia_name);
		mOrderTime = (TextView) findViewById(R.id.order_time_day);
		mOrderNum = (TextView) findViewById(R.id.order_time_num);
		mUserName = (TextView) findViewById(R.id.order_user_name);
		mUserPhone = (TextView) findViewById(R.id.order_userinfo);
		mCancleBtn = (Button) findViewById(R.id.cancle_order_btn);

		mOrderTime.setText(mIntent.getStringExtra("time"));
		mOrderNum.setText(mIntent.getStringExtra("num"));
		mUserName.setText(mIntent.getStringExtra("name"));
		mUserPhone.setText(mIntent.getStringExtra("phone"));
		// seatId is kept for cancleOrder; if the extra is absent, the request carries "null,".
		seatId = mIntent.getStringExtra("seatId");
		mMerchantName.setText(mIntent.getStringExtra("ownerName"));

		// One dialog is built here and reconfigured on each cancel click.
		mDialog = new DialogOfSetting(this);

		mCancleBtn.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);

	}

	public void cancleOrder() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... param) throws Exception {
				// Sends the user id from FlyApplication and the seat id with a comma appended,
				// e.g. "123" becomes "123,".
				return RemoteImpl.getInstance().cancleOrder(
						FlyApplication.user_id, seatId + ",");
			}

			@Override
			public void after(BaseVo result) {
				// Rescode "0000" is treated as success; any other code only shows resdesc and
				// leaves the page and dialog open so the user can retry.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					// The button is disabled before finish so it cannot be tapped again while the
					// page closes.
					mCancleBtn
							.setBackgroundResource(R.drawable.activity_content_btn_end);
					mCancleBtn.setEnabled(false);
					finish();
					mDialog.dismiss();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			// Exceptions from the request are dropped here, so the dialog stays open with no
			// message.
			@Override
			public void exception() {

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the user's seat list and closes this result page so back does not return to it.
		case R.id.title_but_right:
			Intent intent = new Intent();
			intent.setClass(this, MySeatActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.cancle_order_btn:
			// Text and handlers are reset on every click; "不取消了" only dismisses, while "我要取消"
			// starts the request, and the dialog closes only after a successful result.
			mDialog.setmMessage("餐厅正在为您安排订座,确定等不及了要现在取消吗");
			mDialog.setShowBtn(true);
			mDialog.mCancle.setText("不取消了");
			mDialog.mSure.setText("我要取消");
			mDialog.mCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.mSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancleOrder();
				}
			});
			mDialog.show();
			break;
		default:
			break;
		}
	}
}
