/*
 * Shows the signed-in or given customer's seat reservations as a paged list with pull-to-refresh,
 * plus a header with their phone and level. getData fetches one page of 10 for the current
 * pagenum: page 1 replaces myseatlist, and later pages append to it. The handler then refreshes
 * MyAdapter, which reads myseatlist directly. The pull listeners and the lifecycle callbacks only
 * set pagenum and call getData. The shared dataloadfinish flag decides whether the back button may
 * close the screen. A bottom popup lets the user clear cancelled and expired reservations, and the
 * first page is reloaded after that succeeds.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.PersonCenterMySeat;
import com.pridenix.app.pianyi.beans.PersonCenterMyseatInfoVo;
import com.pridenix.app.pianyi.reservationSeat.ReservationSeatDetails;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class MySeatActivity extends AbstractActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private View view;
	/**
	 * Owned by getData: it is replaced on page 1 and appended on later pages, and the adapter and
	 * click handlers read it directly.
	 */
	private List<PersonCenterMyseatInfoVo> myseatlist;//列表信息
	private RelativeLayout personcenter_myseat_titlerl;
	private TextView myseatText;//没有数据的提示
	private ImageView personcenter_myseat_title1image;//等级标志
	private TextView personcenter_myseat_title1level;//等级
	private TextView personcenter_myseat_title2tel;//电话
	private ListView personcenter_myseat_listview;
	private MyAdapter adapter;
	private PullToRefreshView mPullToRefreshView;// 下拉刷新控件
	private boolean dataloadfinish = true;// 是否数据下载完毕
	private ImageButton btSeatInfomation;
	/**
	 * The one-based page sent to the server; the header pull, onResume, onRestart and a successful
	 * clear reset it to 1, and the footer pull increments it.
	 */
	private int pagenum = 1;//页数初始化
	private String seatId;
	private boolean flag = true;
	private PopupWindow mpopupWindow;
	private View view1;
	private Button bt_qingchu;
	private Button  bt_cancle;
	/**
	 * Comma-separated seat ids sent to the server by clearPassedCoupon; it is built up in the
	 * confirm dialog.
	 */
	private String deleteSeatId="";
	/**
	 * The message code posted to handler after a non-null load; handler only acts on 1.
	 */
	private int what=1;
	private String customerId = FlyApplication.user_id;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_seat);
		// With no extras, the list belongs to the current application user; otherwise the
		// "user_id" extra selects whose reservations are shown.
		if( getIntent().getExtras()==null){
			customerId=FlyApplication.user_id;
		}else{
			customerId=getIntent().getExtras().getString("user_id");
		}
		initView();
		getData();
		
		adapter = new MyAdapter();
		personcenter_myseat_listview.setAdapter(adapter);
		personcenter_myseat_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows in operation state "2" open nothing; every other row passes its seatId to
				// the details screen.
				if(myseatlist!=null&&myseatlist.get(position).getOperationState().equals("2")){
					return;
				}
				seatId=myseatlist.get(position).getSeatId();
				Intent intent=new Intent();
				intent.putExtra("seatId", seatId);
				intent.setClass(MySeatActivity.this, ReservationSeatDetails.class);
				startActivity(intent);
				
			}
		});
	}

	/**
	 * 初始化控件和添加监听器
	 */
	private void initView() {
		titleView.setText("我的订座");
		templateButtonRight.setBackgroundResource(R.drawable.public_title_btn_more_selected);
		templateButtonRight.setVisibility(View.VISIBLE);
		btSeatInfomation=(ImageButton) findViewById(R.id.bt_information);
		btSeatInfomation.setOnClickListener(this);
		templateRightTextView.setVisibility(View.GONE);
		personcenter_myseat_titlerl = (RelativeLayout) findViewById(R.id.personcenter_myseat_titlerl);
		personcenter_myseat_titlerl.setOnClickListener(this);
		myseatText = (TextView) findViewById(R.id.myseatText);
		personcenter_myseat_title1image = (ImageView) findViewById(R.id.personcenter_myseat_title1image);
		personcenter_myseat_title1level = (TextView) findViewById(R.id.personcenter_myseat_title1level);
		personcenter_myseat_title2tel = (TextView) findViewById(R.id.personcenter_myseat_title2tel);
		personcenter_myseat_listview = (ListView) findViewById(R.id.personcenter_myseat_listview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_myseat_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		personcenter_myseat_title1image.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		// The popup content is inflated once here and reused each time the right title button
		// opens the popup.
		view1=View.inflate(getApplicationContext(), R.layout.popwindow_personcenter_myseat, null);
		bt_qingchu=(Button) view1.findViewById(R.id.bt_qingchu);
		bt_cancle=(Button) view1.findViewById(R.id.bt_cancle);
		bt_qingchu.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
	
		// Tapping anywhere on the popup's root view closes it. mpopupWindow is assigned before
		// view1 is ever shown, because only the right title button displays view1.
		view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			mpopupWindow.dismiss();
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:
			view1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view1.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
			// The window is created on first use and reused afterwards. The background drawable,
			// together with the focusable and outside-touchable settings, lets touches outside the
			// content dismiss it.
			if (mpopupWindow == null) {
				mpopupWindow = new PopupWindow(MySeatActivity.this);
				mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view1);
			mpopupWindow.showAtLocation(personcenter_myseat_title1level, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();
			break;
		case R.id.personcenter_myseat_titlerl:
			// myresult holds the last getData result and is null until a load returns a result, so
			// the tap does nothing before that.
			if (myresult == null) {
				break;
			}
			Intent intent = new Intent(this, MySeatInformationActivity.class);
			intent.putExtra("customerPhone", myresult.getCustomerPhone());
			intent.putExtra("level", myresult.getGrade());
			startActivity(intent);
			break;
		case R.id.title_but_left:
			// Back only closes the screen while no pull-triggered load is pending. dataloadfinish
			// is cleared by both pull listeners and set again in the handler or when the request fails.
			if(dataloadfinish){
				
				finish();
			}
			break;
		case R.id.bt_qingchu:
			// The popup is dismissed right after the dialog opens, so the clear request runs only
			// if the user confirms. For example, seats A in state 4, B in state 1 and C in state 5
			// add "A,C," to deleteSeatId.
			showConfirmDialog("清除操作", "您确定要清除吗？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					for(int i=0;myseatlist!=null&&i<myseatlist.size();i++){
						if(myseatlist.get(i).getOperationState().equals("4")||myseatlist.get(i).getOperationState().equals("5")){
							deleteSeatId+=myseatlist.get(i).getSeatId()+",";
						}
					}
					clearPassedCoupon();
				}
			});
			mpopupWindow.dismiss();
			break;
		case R.id.bt_cancle:
			mpopupWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求网络，清除已取消和已过期的订座
	 */
	private void clearPassedCoupon() {
		new MyAsyncTask<Void, Void, BaseVo>(MySeatActivity.this, true) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// Sends customerId and the accumulated id string, which ends with a trailing
				// comma.
				return RemoteImpl.getInstance().seatOrder_updateSeatOrderByCustomer(customerId, deleteSeatId);
			}

			@Override
			public void after(BaseVo result) {
				// Both refresh indicators are stopped whatever the outcome, so a pull never stays
				// spinning after a clear.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					// "0000" is the success code. Only on success is the message shown and the
					// first page reloaded.
					if (result.getRescode().equals("0000")) {
						showShortToastMessage(result.getResdesc());
						pagenum = 1;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						getData();
					}
				} else {
					showListNoValue("没有获取到数据");
					Toast.makeText(getApplicationContext(), "没有获取到数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void exception() {
				// On failure the waiting dialog is closed and nothing is reloaded.
				dissmissWaitingDialog();
			}

		}.execute();
	}
	
	/**
	 * 重写方法
	 */
	@Override
	protected void onRestart() {
		// Android calls onResume after onRestart, so returning to this screen reaches getData from
		// both methods.
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(myseatlist!=null&&myseatlist.size()<=0){
			myseatlist.clear();
		}
		// Each time the screen resumes, the first page is fetched again.
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
		adapter.notifyDataSetChanged();

	}
	/**
	 * 获取数据
	 */
	private PersonCenterMySeat myresult;// 订座列表结果
	public void getData() {
		new MyAsyncTask<Void, Void, PersonCenterMySeat>(MySeatActivity.this,
				true) {
			@Override
			public PersonCenterMySeat before(Void... params) throws Exception {
				
				// Page size is fixed at 10, and the page number is sent as text.
				return RemoteImpl.getInstance().getMySeat(customerId, pagenum+"","10");
			}

			@Override
			public void after(PersonCenterMySeat result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				myresult = result;
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// The first page decides between the list and the "no data" text. A null
						// or empty list hides the pull view and shows myseatText.
						if (pagenum == 1) {
							myseatlist = result.getSeatOrderList();
							if(myseatlist!=null){
								if(myseatlist.size()==0){
									myseatText.setVisibility(View.VISIBLE);
									mPullToRefreshView.setVisibility(View.GONE);
								}else{
									myseatText.setVisibility(View.GONE);
									mPullToRefreshView.setVisibility(View.VISIBLE);
								}
							}else{
								myseatText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							}

						} else {
							if (myseatlist != null && result.getSeatOrderList() != null) {
								myseatlist.addAll(result.getSeatOrderList());
							}
							// The server's count is compared as text with the page just loaded.
							// For example, count "3" after loading page 3 shows the end-of-data
							// toast and disables further footer pulls.
							if(result.getCount().equals(pagenum+"")){
								showShortToastMessage("已经没有更多数据了");
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							}
						}
						
						// The phone is updated only on a "0000" response, while the level below is
						// set for any non-null result.
						personcenter_myseat_title2tel.setText(result.getCustomerPhone());
					}
					// An empty or null grade shows "LV 3", a negative grade shows "LV 0" and any
					// other grade is shown as is. For example, "-1" becomes "LV 0" and "5" becomes
					// "LV 5". A non-empty grade must be integer text, or parseInt throws.
					if(result.getGrade() == null || result.getGrade().equals("")){//等级为空时，默认为3级
						personcenter_myseat_title1level.setText("LV 3");
					}else {
						if(Integer.parseInt(result.getGrade())<0){
							personcenter_myseat_title1level.setText("LV 0");
						}else{
							personcenter_myseat_title1level.setText("LV " + result.getGrade());
						}
					}
					
					personcenter_myseat_title1level.setTextColor(getResources().getColor(R.color.orange));
					// Adapter refresh and clearing the back-button block happen through handler,
					// and only when a result arrived.
					handler.sendEmptyMessage(what);
				} else {
					showListNoValue("没有获取到数据");
					Toast.makeText(getApplicationContext(), "没有获取到数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// A failed request still lets the back button close the screen.
				dataloadfinish = true;
			}
		}.execute();
	}

	/**
	 * Counts 0 when myseatlist is null or empty, so the list shows no rows before the first page
	 * arrives.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(myseatlist!=null&&myseatlist.size()>0){
				return myseatlist.size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return myseatlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				view = View
						.inflate(MySeatActivity.this,R.layout.item_personcenter_myseat, null);
				convertView = view;
				holder = new ViewHolder();
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.personcenter_myseat_lvimage);
				holder.state = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvstate);
				holder.store = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvstore);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvtime);
				holder.peoplenum = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvpeoplenum);
				holder.name = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvname);
				holder.telphone = (TextView) convertView
						.findViewById(R.id.personcenter_myseat_lvtel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//----判断未读标志-----
			if (myseatlist.get(position).getReadFlag() == null
					|| myseatlist.get(position).getReadFlag().equals("")) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				if (myseatlist.get(position).getReadFlag().equals("0")) {
					convertView.setBackgroundResource(R.color.seat_not_read_bg);
				} else {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}

			//----根据订座状态设置图标-----
			if (myseatlist.get(position).getSeatState().equals("2")) {
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_delete);
			} else {
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_ok);
			}
			
			// 操作状态：0 等待中，1 预订成功，2 已到店，3 商家关闭，4 已取消，其他 已过期
			if (myseatlist.get(position).getOperationState().equals("0")) {
				holder.state.setText("等待中");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_ok);
			}else if (myseatlist.get(position).getOperationState().equals("1")) {
				holder.state.setText("预订成功");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_ok);
			} else if (myseatlist.get(position).getOperationState().equals("2")) {
				holder.state.setText("已到店");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_ok);
			} else if (myseatlist.get(position).getOperationState().equals("3")) {
				holder.state.setText("商家关闭");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_delete);
			}else if (myseatlist.get(position).getOperationState().equals("4")) {
				holder.state.setText("已取消");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_delete);
			}
			else {
				holder.state.setText("已过期");
				holder.imageview
				.setImageResource(R.drawable.myorder_title_ico_delete);
			}
			
			String time= myseatlist.get(position).getSeatTitme();
			// Drops the last three characters of the seat time, so the server string must be at
			// least three characters long.
			holder.datetime.setText(time.substring(0, time.length()-3));
			
			holder.store.setText(myseatlist.get(position).getOwnerName());
			// Sex "1" adds the 女士 suffix, and any other value adds 先生.
			if (myseatlist.get(position).getSex().equals("1")) {
				holder.name.setText(myseatlist.get(position).getUserName() + " "
						+ "女士");
			} else {
				holder.name.setText(myseatlist.get(position).getUserName() + " "
						+ "先生");
			}
			holder.peoplenum.setText(myseatlist.get(position).getSeatPeople() + "人");
			holder.telphone.setText(myseatlist.get(position).getPhone());
			return convertView;
		}

	}

	class ViewHolder {
		ImageView imageview;// 状态图标
		TextView state;// 状态
		TextView store;// 分店名称
		TextView datetime;// 时间
		TextView peoplenum;// 人数
		TextView name;// 联系人
		TextView telphone;// 联系电话
		TextView room;// 包房

	}

	//滑动监听，上拉和下拉
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Blocks the back button until handler or exception marks the load as finished.
			dataloadfinish = false;
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			// Moves to the next page; getData appends its rows to myseatlist instead of replacing
			// them.
			pagenum++;
			getData();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// The list is emptied at once so stale rows vanish, and page 1 is then fetched and
			// replaces it.
			dataloadfinish = false;
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			if (myseatlist != null) {
				myseatlist.clear();
				adapter.notifyDataSetChanged();
			}
			pagenum = 1;
			getData();
		}
		
		//主线程处理
		Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					dataloadfinish = true;
					break;
				default:
					break;
				}
			}
		};

}
