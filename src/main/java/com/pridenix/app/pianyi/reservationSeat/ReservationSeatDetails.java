/*
 * Shows one table booking, fetched by the seatId extra, and lets the user modify, cancel or delete
 * it, or open the merchant's page. onCreate reads seatId, wires the views in initView and starts
 * getOrderDetail. That method's background task stores the order's raw fields and fills the
 * labels. The operation state picks one of two button layouts: showModify for states "0" and "1",
 * showDeleteOrder for "2" to "5". Cancel and delete each go through a confirmation dialog held in
 * the shared dialog field and then call RemoteImpl. A modify screen that returns RESULT_OK closes
 * this screen.
 */
package com.pridenix.app.pianyi.reservationSeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.OrderDetailVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

/**
 * 预定座位详情
 */
public class ReservationSeatDetails extends AbstractActivity implements OnClickListener {

	private Button btModify;
	/**
	 * Reused for both the cancel and the delete confirmations; each click that opens one replaces
	 * the previous instance, and cancleOrderSeat dismisses whichever one is current.
	 */
	DialogOfSetting dialog;
	private ImageView personcenter_myseatdetail_titleimage, personcenter_myseatdetail_detimage;
	private TextView personcenter_myseatdetail_titlestate,personcenter_myseatdetail_detstore,personcenter_myseatdetail_detdate,
	personcenter_myseatdetail_detpeoplenum,
	personcenter_myseatdetail_detname,personcenter_myseatdetail_dettel,
	personcenter_myseatdetail_detroom;//包间号
	private Button personcenter_myseatdetail_detcancel, personcenter_myseatdetail_detcancelorder;
	private RelativeLayout mLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_seat_details);
		// seatId is the only input; all three remote calls use it together with
		// FlyApplication.user_id.
		seatId = getIntent().getStringExtra("seatId");
		initView();
		getOrderDetail();

	}

	private String seatId;
	private int id = 0;

	private void initView() {
		btModify = (Button) findViewById(R.id.personcenter_myseatdetail_detmodify);
		personcenter_myseatdetail_titleimage = (ImageView)findViewById(R.id.personcenter_myseatdetail_titleimage);
		personcenter_myseatdetail_detimage = (ImageView)findViewById(R.id.personcenter_myseatdetail_detimage);
		personcenter_myseatdetail_titlestate = (TextView)findViewById(R.id.personcenter_myseatdetail_titlestate);
		personcenter_myseatdetail_detstore = (TextView)findViewById(R.id.personcenter_myseatdetail_detstore);
		personcenter_myseatdetail_detdate = (TextView)findViewById(R.id.personcenter_myseatdetail_detdate);
		personcenter_myseatdetail_detpeoplenum = (TextView)findViewById(R.id.personcenter_myseatdetail_detpeoplenum);
		personcenter_myseatdetail_detname = (TextView)findViewById(R.id.personcenter_myseatdetail_detname);
		personcenter_myseatdetail_dettel = (TextView)findViewById(R.id.personcenter_myseatdetail_dettel);
		personcenter_myseatdetail_detcancel = (Button)findViewById(R.id.personcenter_myseatdetail_detcancel);
		personcenter_myseatdetail_detcancelorder = (Button)findViewById(R.id.personcenter_myseatdetail_detcancelorder);
		mLayout = (RelativeLayout) findViewById(R.id.merach_name_text);
		titleView.setText("订单详情");
		btModify.setOnClickListener(this);
		personcenter_myseatdetail_detcancel.setOnClickListener(this);
		personcenter_myseatdetail_detcancelorder.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		
		
	}
	
	/**
	 * Shows the delete icon and delete button and hides the modify and cancel buttons; it is also
	 * used right after a successful cancel.
	 */
	public void showDeleteOrder(){
		personcenter_myseatdetail_titleimage.setImageResource(R.drawable.myorder_title_ico_delete);
		personcenter_myseatdetail_detcancelorder.setVisibility(View.VISIBLE);
		btModify.setVisibility(View.GONE);
		personcenter_myseatdetail_detcancel.setVisibility(View.GONE);
	}
	
	/**
	 * Only swaps the icon and hides the delete button; the modify and cancel buttons keep whatever
	 * visibility they already have.
	 */
	public void showModify(){
		personcenter_myseatdetail_titleimage.setImageResource(R.drawable.myorder_title_ico_ok);
		personcenter_myseatdetail_detcancelorder.setVisibility(View.GONE);
	}

	
	/**
	 * Raw values from the detail response, kept so the modify click can pass them on; userSex
	 * holds the server's code, not the honorific text.
	 */
	private String userName;
	private String userSex;
	private String userPhone;
	private String time;
	private String num;
	private String ownerName;
	private String ownerId;
	private String note;
	
	/**
	 * 订单详情
	 */
	public void getOrderDetail() {
		new ItktAsyncTask<Void, Void, OrderDetailVo>() {
			
			@Override
			public OrderDetailVo before(Void... params) throws Exception {
				// The last argument is always an empty string here.
				return RemoteImpl.getInstance().getOrderDetail(FlyApplication.user_id,seatId,FlyApplication.appID,"");
			}
			
			@Override
			public void after(OrderDetailVo result) {
				if (result.getRescode().equals("0000")) {
					userName = result.getUserName();
					userSex = result.getSex();
					userPhone = result.getPhone();
					time = result.getSeatTitme();
					num = result.getSeatPeople();
					ownerName = result.getOwnerName();
					ownerId = result.getOwnerId();
					note = result.getNote();
					personcenter_myseatdetail_detstore.setText(result.getOwnerName());
					personcenter_myseatdetail_detdate.setText(result.getSeatTitme());
					personcenter_myseatdetail_detpeoplenum.setText(result.getSeatPeople()+"人");
					// Any sex code other than "0" shows 女士; the leading space separates the
					// honorific from the name on the label.
					if (result.getSex().equals("0")) {
						sex  = " 先生";
					}else{
						sex  = " 女士";
					}
					// States "0" and "1" keep the modify layout, and "2" to "5" switch to the
					// delete layout. A state outside "0" to "5" leaves both the layout and the
					// state label untouched.
					if (result.getOperationState().equals("0")) {
						showModify();
						personcenter_myseatdetail_titlestate.setText("订单待处理");
					}else if (result.getOperationState().equals("1")) {
						showModify();
						personcenter_myseatdetail_titlestate.setText("订单已确认");
					}else if (result.getOperationState().equals("2")) {
						showDeleteOrder();
						personcenter_myseatdetail_titlestate.setText("订单已完成");
					}else if (result.getOperationState().equals("3")) {
						showDeleteOrder();
						personcenter_myseatdetail_titlestate.setText("订单已关闭");
					}else if (result.getOperationState().equals("4")) {
						showDeleteOrder();
						personcenter_myseatdetail_titlestate.setText("订单已取消");
					}else if (result.getOperationState().equals("5")) {
						showDeleteOrder();
						personcenter_myseatdetail_titlestate.setText("订单已过期");
					}
					personcenter_myseatdetail_detname.setText(result.getUserName()+sex);
					personcenter_myseatdetail_dettel.setText(result.getPhone());
				}
			}
			
			@Override
			public void exception() {
				
			}
		}.execute();
	};
	
	/**
	 * 取消订座
	 */
	public void cancleOrderSeat() {
		new ItktAsyncTask<Void, Void, BaseVo>() {
			
			@Override
			public BaseVo before(Void... params) throws Exception {
				// The id is sent with a trailing comma, so "42" goes out as "42,"; deleteOrderSeat
				// does the same.
				return RemoteImpl.getInstance().cancleOrder(FlyApplication.user_id,seatId+",");
			}
			
			@Override
			public void after(BaseVo result) {
				// On success the screen switches in place to the cancelled layout rather than
				// reloading, and the confirmation dialog is closed only here; on failure it stays
				// open and the server's message appears in a toast.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					personcenter_myseatdetail_titlestate.setText("订单已取消");
					showDeleteOrder();
					dialog.dismiss();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}
			
			@Override
			public void exception() {
				
			}
		}.execute();
	};
	
	/**
	 * Honorific suffix built in getOrderDetail and appended to the name label.
	 */
	private String sex;
	/**
	 * 删除订座
	 */
	public void deleteOrderSeat() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteOrderSeat(FlyApplication.user_id,seatId+",");
			}

			@Override
			public void after(BaseVo result) {
				// A successful delete closes the screen, since there is no order left to show.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					finish();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	};

	/**
	 * Any RESULT_OK closes this screen; only the modify screen is started for result here, so the
	 * details are never reloaded in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		//点击事件
		switch (v.getId()) {
		case R.id.personcenter_myseatdetail_detmodify:
			Intent intent = new Intent();
			// These extras are the stored raw fields, which only a successful getOrderDetail sets.
			intent.putExtra("time", time);
			intent.putExtra("num", num);
			intent.putExtra("seatId", seatId);
			intent.putExtra("sex", userSex);
			intent.putExtra("userName", userName);
			intent.putExtra("phone", userPhone);
			intent.putExtra("ownerName", ownerName);
			intent.putExtra("ownerId", ownerId);
			intent.putExtra("note", note);
			intent.setClass(ReservationSeatDetails.this, ModifyReservationSeat.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.personcenter_myseatdetail_detcancel:
			dialog = new DialogOfSetting(ReservationSeatDetails.this);
			dialog.setmMessage("餐厅已为您预留好座位，现在取消订单店小二将会白忙一场哦");
			dialog.mCancle.setText("不取消了");
			dialog.mSure.setText("我要取消");
			dialog.mSure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancleOrderSeat();
				}
			});
			dialog.mCancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.show();
			break;
		case R.id.personcenter_myseatdetail_detcancelorder:
			dialog = new DialogOfSetting(ReservationSeatDetails.this);
			dialog.setmMessage("确定删除该订单吗？");
			dialog.mCancle.setText("不删除了");
			dialog.mSure.setText("我要删除");
			dialog.mSure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed at once, before the delete result arrives, so a
					// failure is reported only by the toast.
					deleteOrderSeat();
					dialog.dismiss();					
				}
			});
			dialog.mCancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.show();
			break;
		case R.id.merach_name_text:
			Intent intent1 = new Intent();
			// ownerId is set only by a successful detail load.
			intent1.putExtra("merchantId", ownerId);
			intent1.setClass(ReservationSeatDetails.this, MerchantDetailsActivity.class);
			startActivity(intent1);
			break;	
		default:
			break;
		}
		  
	}

}
