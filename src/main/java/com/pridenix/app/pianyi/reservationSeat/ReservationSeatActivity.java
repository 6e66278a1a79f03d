/*
 * Lets a logged-in user book a table at one merchant. The form is prefilled with the phone,
 * honorific and next half-hour slot; the user can pick honorific, time and party size, or change
 * the phone. onCreate builds the views through initView, which reads the merchant id and name from
 * the launching intent and shared preferences, then calls defaultDate. The commit click copies the
 * form into fields and calls commitOrder. Its background task sends them through
 * RemoteImpl.saveSeat, and on success it opens ReservationSeatResultActivity and closes this
 * screen.
 */
package com.pridenix.app.pianyi.reservationSeat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.OrderSeatVo;
import com.pridenix.app.pianyi.personCenter.MySeatActivity;
import com.pridenix.app.pianyi.reservationSeat.timeutils.TimeUtils;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationSeatActivity extends AbstractActivity implements
		OnClickListener {
	/**
	 * Built by showMoreDialog when the server rejects a booking with code "1001".
	 */
	private DialogOfSetting mDialog;
	private EditText mNoteEdit;
	private TextView mPhone;
	private LinearLayout mTimeLayout;
	private Button mCommitBtn;
	private TextView mDate;
	private TextView mTime;
	private TextView mNum;
	private EditText mEdit;
	String userName;
	private ImageView mCheckFemale;
	private ImageView mCheckMale;
	private String sexCode;
	private boolean moreOrder;
	private int mOrderNum;
	private boolean isMale;
	private String ownerId;
	private String ownerName;
	/**
	 * Holds only the yyyy-MM-dd part of the default date; it is empty until defaultDate runs, so
	 * the first log line there prints no date.
	 */
	String dateform = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView and templateButtonRight come from AbstractActivity; the right button opens the
		// user's booking list in onClick.
		this.titleView.setText("在线订座");
		templateButtonRight.setBackgroundResource(R.drawable.dingzuo_icon_me);
		templateButtonRight.setVisibility(View.VISIBLE);
		setContentView(R.layout.activity_reservation_seat);
		initView();
	}

	private void initView() {
		mCommitBtn = (Button) findViewById(R.id.commit_order);
		mTimeLayout = (LinearLayout) findViewById(R.id.choose_time_layout);
		mDate = (TextView) findViewById(R.id.order_date);
		mTime = (TextView) findViewById(R.id.order_time);
		mNum = (TextView) findViewById(R.id.order_num);
		mEdit = (EditText) findViewById(R.id.user_firstname);
		mCheckFemale = (ImageView) findViewById(R.id.foodOrderCheckW);
		mCheckMale = (ImageView) findViewById(R.id.foodOrderCheckM);
		mNoteEdit = (EditText) findViewById(R.id.note);
		mPhone = (TextView) findViewById(R.id.order_phone);
		mPhone.setText(SharedPreferenceUtil.getString(getApplicationContext(),
				"mPhone"));
		// ownerId is sent to saveSeat, while ownerName is only forwarded to the result screen.
		ownerId = getIntent().getStringExtra("ownerId");
		ownerName = getIntent().getStringExtra("ownerName");
		// isMale, sexCode, sexStr and the two check images must stay in step; onClick flips them
		// only when the tapped option differs from isMale.
		isMale = SharedPreferenceUtil.getBoolean(this, "isman");
		if (SharedPreferenceUtil.getBoolean(this, "isman")) {
			// sexCode is sent to saveSeat: "0" goes with 先生 and "1" with 女士. isMale mirrors it,
			// with true meaning 先生.
			sexStr = "先生";
			sexCode = "0";
			mCheckFemale.setImageResource(R.drawable.dingzuo_itemoff);
			mCheckMale.setImageResource(R.drawable.dingzuo_itemon);
		} else {
			sexStr = "女士";
			sexCode = "1";
			mCheckFemale.setImageResource(R.drawable.dingzuo_itemon);
			mCheckMale.setImageResource(R.drawable.dingzuo_itemoff);
		}
		defaultDate();
		mCommitBtn.setOnClickListener(this);
		mCheckFemale.setOnClickListener(this);
		mCheckMale.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
	}

	public void showMoreDialog() {
		mDialog = new DialogOfSetting(this);
		mDialog.setmMessage("今天您提交了太多的订单啦~明天再来预定吧");
		mDialog.setShowBtn(false);
		mDialog.mConfirm.setText("知道啦");
		mDialog.mConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Picks the next half-hour slot from the device clock and writes it to mDate and mTime.
	 * Traced: 14:10 gives "14:30", 14:45 gives "15:00", and 23:40 gives tomorrow's date and
	 * "00:00". Hours are not zero-padded, so 9:10 gives "9:30".
	 */
	@SuppressLint("SimpleDateFormat")
	public void defaultDate() {
		Log.d("-date-", dateform + " 今天");
		Date newDate = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (newDate.getMinutes() >= 30) {
			if (newDate.getHours() == 23
					&& (newDate.getMinutes() >= 30)) {
				dateform = df.format(new Date(newDate.getTime() + (long) 1000 * 60 * 60 * 24));
				// The date text ends in a space plus two characters, which the commit click strips
				// with length minus 3.
				mDate.setText(dateform + " 明天");
				mTime.setText("00:00");
			} else {
				dateform = df.format(new Date(newDate.getTime()));
				mTime.setText(newDate.getHours() + 1 + ":" + "00");
				mDate.setText(dateform + " 今天");
			}
		} else {
			dateform = df.format(new Date(newDate.getTime()));
			mTime.setText(newDate.getHours() + ":" + "30");
			mDate.setText(dateform + " 今天");
		}
		Log.d("-date", dateform + " 今天");
	}

	String note;
	String num;
	String date;
	String phone;
	String sexStr;

	/**
	 * Uses the fields filled by the commit click, so it must run only after that click has set
	 * date, num, phone, note and userName.
	 */
	public void commitOrder() {
		new ItktAsyncTask<Void, Void, OrderSeatVo>() {

			@Override
			public OrderSeatVo before(Void... params) throws Exception {
				// The slot is sent as the stripped date, a space, the time text and ":00", so a
				// time of "15:00" becomes "yyyy-MM-dd 15:00:00".
				return RemoteImpl.getInstance().saveSeat(
						date + " " + mTime.getText().toString() + ":00", num,
						ownerId, FlyApplication.user_id, userName, sexCode, phone,
						note);
			}

			@Override
			public void after(OrderSeatVo result) {
				// Only "0000" and "1001" are handled; any other code leaves the form as it is,
				// with no message.
				if (result.getRescode().equals("0000")) {
					Intent intent = new Intent();
					intent.putExtra("time", mDate.getText().toString() + " "
							+ mTime.getText().toString());
					intent.putExtra("num", mNum.getText().toString());
					// The result screen gets the name plus the honorific, while the server gets
					// the raw name and sexCode.
					intent.putExtra("name", mEdit.getText().toString()
							+ sexStr);
					intent.putExtra("phone", mPhone.getText().toString());
					intent.putExtra("ownerName", ownerName);
					intent.putExtra("flag", true);
					intent.putExtra("seatId", result.getSeatOrderId());
					intent.setClass(ReservationSeatActivity.this,
							ReservationSeatResultActivity.class);
					startActivity(intent);
					// Finishing removes the form, so Back from the result screen does not return
					// to a submitted order.
					finish();
				} else if (result.getRescode().equals("1001")) {
					showMoreDialog();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the phone screen (request 1) answers with a "phone" extra; the login (request 2)
		// answers RESULT_OK without data.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				mPhone.setText(data.getStringExtra("phone"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_but_right:
			Intent intent1 = new Intent();
			intent1.setClass(ReservationSeatActivity.this, MySeatActivity.class);
			startActivity(intent1);
			break;
		case R.id.choose_time_layout:
			TimeUtils.showTimeSelect(this, mDate, mTime, mNum);
			break;
		case R.id.foodOrderCheckW:
			if (isMale) {
				sexCode = "1";
				sexStr = "女士";
				mCheckFemale.setImageResource(R.drawable.dingzuo_itemon);
				mCheckMale.setImageResource(R.drawable.dingzuo_itemoff);
				isMale = false;
			}
			break;
		case R.id.foodOrderCheckM:
			if (!isMale) {
				sexCode = "0";
				sexStr = "先生";
				mCheckFemale.setImageResource(R.drawable.dingzuo_itemoff);
				mCheckMale.setImageResource(R.drawable.dingzuo_itemon);
				isMale = true;
			}
			break;
		case R.id.order_phone:
			Intent intent = new Intent();
			intent.putExtra("type", "0");
			intent.setClass(ReservationSeatActivity.this,
					ModifyOrderPhone.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.commit_order:
			// When not logged in, the login screen opens for result with request 2 and break skips
			// the submit, so the user must tap commit again after logging in.
			if (FlyApplication.user_id.equals("")) {
				Intent intent2 = new Intent();
				intent2.putExtra("forResult", true);
				intent2.setClass(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent2, 2);
				break;
			}
			userName = mEdit.getText().toString();
			phone = mPhone.getText().toString();
			note = mNoteEdit.getText().toString();
			// Keeps all but the last character of the party-size text, so "4人" becomes "4".
			num = mNum.getText().toString().substring(0,
					mNum.getText().toString().length() - 1);
			date = mDate.getText().toString().substring(0,
					mDate.getText().toString().length() - 3);
			if (note.equals("")) {
				note = "无备注";
			}
			// An empty name stops the submit with a toast; the phone is not checked here.
			if (!userName.equals("")) {
				commitOrder();
			} else if (userName.equals("")) {
				showShortToastMessage("请输入姓名");
			}
		break;
	default:
		break;
	}
}
}
