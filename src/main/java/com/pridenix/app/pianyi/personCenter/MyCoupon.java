/*
 * Shows one user's coupons in a pull-to-refresh list with two tabs, not yet used and used, and
 * opens a detail screen when a row is tapped. getData fetches one page of rows for the current
 * state and page number in the background. Page 1 replaces datalist and later pages append to it,
 * and the handler then redraws the list through MyCouponAdapter. Header pulls and tab switches
 * reset pagenum to 1, while footer pulls advance it. The title's right button opens a bottom popup
 * whose clear action, once confirmed, deletes expired coupons on the server and reloads page 1.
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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.MyCouponInfoVo;
import com.pridenix.app.pianyi.beans.MyCouponListVo;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the tab, select-all, title and popup buttons, plus both pull directions of
 * the list, and routes them all through the shared paging fields below.
 */
public class MyCoupon extends AbstractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// 我的优惠券UI
	private TextView myMessageText;

	private Button personcenter_mycoupon_butused, personcenter_mycoupon_butunused, personcenter_mycoupon_allselect,
			personcenter_mycoupon_delete;
	private Button bt_qingchu, bt_cancle;
	private PopupWindow mpopupWindow;
	private View personcenter_mycoupon_butusedimage, personcenter_mycoupon_butunusedimage;
	private LinearLayout personcenter_mycoupon_visiblell;
	private PullToRefreshView mPullToRefreshView;
	private ListView mycouponlistview;
	private List<MyCouponInfoVo> datalist;
	private MyCouponAdapter adapter;
	/**
	 * False from the start of a pull-triggered load until the handler redraws the list or the
	 * request fails; the back button checks it.
	 */
	private boolean dataloadfinish = true;
	private List<Boolean> visibleList;// 控制checklist组件的展现和隐藏
	private List<Boolean> checkedList;// 控制checklist组件是否被check选中
	/**
	 * 1-based page sent to the server; each page asks for rows entries, so page 3 covers entries
	 * 21 to 30.
	 */
	private int pagenum = 1;
	private int rows = 10;
	private boolean flag = true;
	private boolean ischecked = false;
	private boolean isedit = false;
	private View view,view1;
	private boolean isused = false;
	private int state = 1;// 1为未使用/2为已使用
	private int what = 1;
	/**
	 * Default owner of the coupons; onCreate may replace it with the caller's "user_id" extra.
	 */
	private String user_id = FlyApplication.user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mycoupon);
		// When extras exist but carry no "user_id" key, Bundle.getString returns null and that
		// null becomes the user id sent to the server.
		Bundle bundle = getIntent().getExtras();
		if(bundle==null){
			user_id = FlyApplication.user_id;
		}else{
			user_id = bundle.getString("user_id");
		}
		// Views must be bound before getData, because its callback writes to mPullToRefreshView
		// and myMessageText.
		init();
		getData();
		adapter = new MyCouponAdapter();
		mycouponlistview.setAdapter(adapter);
		
		mycouponlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes datalist directly, so the detail screen gets the coupon and
				// code ids of the tapped row plus the tab state it was listed under.
				Intent intent = new Intent(MyCoupon.this,CouponDetailsActivity.class);
				intent.putExtra("couponId", datalist.get(position).getCouponId());
				intent.putExtra("couponCodeId", datalist.get(position).getCouponCodeId());
				intent.putExtra("state", state);
				// Validity range sent as begin and end time joined by "至"; the list rows join the
				// same two values with "-" instead.
				intent.putExtra("useTime", datalist.get(position).getValidBeginTime()+"至"+datalist.get(position).getValidEndTime());
				startActivity(intent);
			}
		});
	}

	private void init() {
		// 初始化title
		templateButtonRight.setImageResource(R.drawable.public_title_btn_edit);
		templateButtonRight.setOnClickListener(this);
		templateButtonRight.setVisibility(View.VISIBLE);
		titleView.setText("我的优惠券");
		
		templateRightTextView.setVisibility(View.GONE);
		// 初始化btn及图片
		personcenter_mycoupon_butusedimage = findViewById(R.id.personcenter_mycoupon_butusedimage);
		personcenter_mycoupon_butunusedimage = findViewById(R.id.personcenter_mycoupon_butunusedimage);
		personcenter_mycoupon_butused = (Button) findViewById(R.id.personcenter_mycoupon_butused);
		personcenter_mycoupon_butunused = (Button) findViewById(R.id.personcenter_mycoupon_butunused);
		personcenter_mycoupon_allselect = (Button) findViewById(R.id.personcenter_mycoupon_allselect);
		personcenter_mycoupon_delete = (Button) findViewById(R.id.personcenter_mycoupon_delete);
		personcenter_mycoupon_visiblell = (LinearLayout) findViewById(R.id.personcenter_mycoupon_visiblell);
		myMessageText = (TextView) findViewById(R.id.myMessageText);
		personcenter_mycoupon_butused.setOnClickListener(this);
		personcenter_mycoupon_butunused.setOnClickListener(this);
		personcenter_mycoupon_allselect.setOnClickListener(this);
		personcenter_mycoupon_delete.setOnClickListener(this);
		// 初始化listview
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_mycoupon_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mycouponlistview = (ListView) findViewById(R.id.personcenter_mycoupon_listview);
		visibleList = new ArrayList<Boolean>();
		checkedList = new ArrayList<Boolean>();
		
		// The popup content is inflated once and reused for every showing; tapping anywhere on it
		// outside a button dismisses the popup.
		view1 = View.inflate(getApplicationContext(),
				R.layout.popwindow_personcenter_myseat, null);
		bt_qingchu = (Button) view1
				.findViewById(R.id.bt_qingchu);
		bt_qingchu.setText("清除过期的优惠券");
		bt_cancle = (Button) view1
				.findViewById(R.id.bt_cancle);
		bt_qingchu.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		view1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mpopupWindow.dismiss();
					}
				});
	}

	/**
	 * Sends the current user_id, state, pagenum and rows as one request, so callers must set state
	 * and pagenum before calling it.
	 */
	private void getData() {
		new MyAsyncTask<Void, Void, MyCouponListVo>(this,true) {

			@Override
			public MyCouponListVo before(Void... params) throws Exception {
				
					return RemoteImpl
							.getInstance()
							.getCouponListById(user_id,state, pagenum+"", rows+"");
				

			}

			@Override
			public void after(MyCouponListVo result) {
				// Both refresh indicators are stopped on every completed response, whichever pull
				// started the load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();

				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// On page 1 datalist is replaced by the server list, and an empty or null
						// list swaps the list for the empty-state text.
						if (pagenum == 1) {
							datalist = result.getCouponList();
							if (datalist != null) {
								if (result.getCouponList().size() == 0) {
									myMessageText.setVisibility(View.VISIBLE);
									mPullToRefreshView
											.setVisibility(View.GONE);
								} else {
									myMessageText.setVisibility(View.GONE);
									mPullToRefreshView
											.setVisibility(View.VISIBLE);
								}
							} else {
								myMessageText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							}
						} else {

							// On later pages rows are appended, for example page 2 adds up to 10
							// more after the first 10.
							if (datalist == null) {
								datalist = new ArrayList<MyCouponInfoVo>();
							}
							if (result.getCouponList() != null) {
								datalist.addAll(result.getCouponList());
							}

							// Paging stops when the reported total equals the current page, e.g.
							// total 3 reached after two footer pulls from page 1; the footer pull
							// is then disabled until a header pull or reload turns it on again.
							if (result.getTotal() == pagenum) {
								showShortToastMessage("已经没有更多数据了");
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(false);
							}

						}

					}
						
							// Runs for any non-null result, even when the rescode is not "0000",
							// and each completed load grows both flag lists by 8 entries, so after
							// two loads each holds 16.
							for (int i = 0; i < 8; i++) {
								visibleList.add(false);
							}
							for (int i = 0; i < 8; i++) {
								checkedList.add(false);
							}
							
							// what is 1, which the handler treats as a redraw that also ends the
							// loading state.
							handler.sendEmptyMessage(what);

				} 

			}

			
			@Override
			public void exception() {
				// Releases the back button after a failed request, since the handler that would do
				// it is not reached.
				dissmissWaitingDialog();
				dataloadfinish = true;
			}

			
		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 切换--未使用
		case R.id.personcenter_mycoupon_butunused:
			state = 1;
			personcenter_mycoupon_butused.setTextColor(Color.BLACK);
			personcenter_mycoupon_butunused.setTextColor(Color.RED);
			personcenter_mycoupon_butusedimage.setVisibility(View.GONE);
			personcenter_mycoupon_butunusedimage.setVisibility(View.VISIBLE);
			pagenum = 1;
			getData();
			break;
		// 切换--已使用
		case R.id.personcenter_mycoupon_butused:
			state = 2;
			personcenter_mycoupon_butused.setTextColor(Color.RED);
			personcenter_mycoupon_butunused.setTextColor(Color.BLACK);
			personcenter_mycoupon_butusedimage.setVisibility(View.VISIBLE);
			personcenter_mycoupon_butunusedimage.setVisibility(View.GONE);
			pagenum = 1;
			getData();
			break;
		// 全选
		case R.id.personcenter_mycoupon_allselect:
			// Marks only as many rows as checkedList has entries, which depends on how many loads
			// have finished rather than on datalist's size.
			for (int i = 0; i < checkedList.size(); i++) {
				checkedList.set(i, true);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.title_but_left:
			// Back is ignored while a pull-triggered load is pending. dataloadfinish turns true
			// again in the handler, or when the request fails.
			if (dataloadfinish) {
				finish();
			}
			break;
		case R.id.title_but_right:
			view1.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view1
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_bottom_in));
			// Created once. The background drawable lets touches outside the content dismiss the
			// popup.
			if (mpopupWindow==null) {
				mpopupWindow = new PopupWindow(this);
				mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view1);
			mpopupWindow.showAtLocation(
					titleView, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_qingchu:
			
			// deleteCouponList runs from the dialog listener, so the popup is dismissed before the
			// user answers.
			showConfirmDialog("清除操作", "您确定要清除吗？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					deleteCouponList();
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
  * Created in a field initializer, so it is bound to the thread that constructs the activity and
  * redraws the list there.
  */
 Handler handler = new Handler(){
	@Override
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
//"清除过期的优惠券"接口
public void deleteCouponList(){
	// Clears expired coupons on the server, then reloads page 1 of the current tab. A null result
	// does neither.
	new MyAsyncTask<Void, Void, BaseVo>(this,true) {

		@Override
		public BaseVo before(Void... params) throws Exception {
			return RemoteImpl
					.getInstance()
					.deletePassedCouponList(user_id);
		}

		@Override
		public void after(BaseVo result) {
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			// A result with any rescode still resets to page 1, re-enables load more and reloads,
			// while only "0000" dismisses the popup.
			if (result != null) {
				if (result.getRescode().equals("0000")) {
					mpopupWindow.dismiss();
				}
				pagenum = 1;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				getData();
			}
		
		}

		@Override
		public void exception() {
			dissmissWaitingDialog();
		}
	}.execute();
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isedit = false;
		ischecked = false;
	}

	/**
	 * 优惠券列表适配器
	 */
	class MyCouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports 0 both for a null list and for an empty one, so no row is bound before the
			// first page arrives.
			return datalist != null && datalist.size() > 0 ? datalist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The view field keeps the most recently inflated row, and the holder caches its
				// child views so recycled rows skip the findViewById lookups.
				view = View.inflate(MyCoupon.this, R.layout.item_personcenter_mycoupon, null);
				convertView = view;
				holder = new ViewHolder();
				holder.datetime = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_date);
				holder.name = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_name);
				holder.desc = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_desc);
				holder.check = (ImageButton) convertView.findViewById(R.id.mycoupon_listcoupon_checked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder checkHolder = holder;
			// ischecked is one flag for the whole list, so a click alternates between selecting
			// and clearing whichever row is tapped, and checkedList must already hold an entry at
			// that position.
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ischecked) {
						checkedList.set(position, true);
						checkHolder.check.setImageResource(R.drawable.mycoupon_function_btn_selected_bg);
						ischecked = true;
					} else {
						checkedList.set(position, false);
						checkHolder.check.setImageResource(R.drawable.mycoupon_function_btn_default_bg);
						ischecked = false;
					}
				}
			});
			// The check button is hidden again on every bind, and the date color is reset because
			// recycled rows keep earlier settings.
			holder.check.setVisibility(View.GONE);
			holder.datetime.setTextColor(Color.GRAY);

			if (datalist != null) {

				holder.name.setText(datalist.get(position).getMerchantName());
				holder.datetime.setText(datalist.get(position).getValidBeginTime()+"-"+datalist.get(position).getValidEndTime());
				holder.desc.setText(datalist.get(position).getCouponName());
			}

			// A row whose state is "0" gets a red merchant name and the _s background, while any
			// other value gets gray and the _u background.
			if (datalist.get(position).getState().equals("0")) {
				holder.desc.setBackgroundResource(R.drawable.mycoupon_listcoupon_bg_right_s);
				holder.name.setTextColor(Color.RED);
			} else {
				holder.name.setTextColor(Color.GRAY);
				holder.desc.setBackgroundResource(R.drawable.mycoupon_listcoupon_bg_right_u);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		TextView datetime;
		TextView desc;
		ImageButton check;
	}

	/**
	 * Clears the visible rows at once, then reloads from page 1 with load more enabled again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
			dataloadfinish = false;
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			if (datalist != null) {
				datalist.clear();
				adapter.notifyDataSetChanged();
			}
			pagenum = 1;
			getData();
			
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
			dataloadfinish = false;
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			// pagenum is advanced before getData so the request asks for the next page, and the
			// redraw below shows the current list until the response arrives.
			pagenum++;
			getData();
			
			adapter.notifyDataSetChanged();
		
	}

}
