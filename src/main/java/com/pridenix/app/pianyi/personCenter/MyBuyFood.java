/*
 * Shows the current user's takeout orders as a paged list, loading pages from the remote service
 * and filling the adapter from one shared list. Pulling the header reloads page 1 and replaces the
 * list, while pulling the footer asks for the next page and appends it. Tapping a row opens the
 * order details, and the right title button opens a popup whose clear action deletes the orders
 * after a confirmation and then reloads page 1. The fields pagenum, customerOrderList and
 * dataloadfinish are shared by the pull callbacks, the async results, the handler and the back
 * button.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.food.OrderDetailsAcitivity;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.CustomerOrderInfo;
import com.pridenix.app.pianyi.beans.CustomerOrderList;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

/**
 * 我的外卖
 */
public class MyBuyFood extends AbstractActivity implements OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView buyFoodlistview;

	/**
	 * Shown in place of the list when page 1 comes back empty or null.
	 */
	private TextView mybuyfoodText;

	/**
	 * Holds only the row most recently inflated by the adapter.
	 */
	private View view;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Gates the back title button. A pull sets it false, and handler message 0 or getData's
	 * exception sets it true again.
	 */
	private boolean dataloadfinish = true;
	/**
	 * 1-based page asked for by getData. It is reset to 1 by a header refresh, onRestart and a
	 * successful clear, and raised by one on each footer refresh.
	 */
	private int pagenum = 1;
	private int rows = 10;

	private boolean flag = true;
	/**
	 * Replaced by each page-1 result and appended to by later pages. The adapter and the item
	 * click both index into it directly.
	 */
	private List<CustomerOrderInfo> customerOrderList;

	/**
	 * Starts as the application's user id and is replaced below by the "user_id" extra whenever
	 * the intent carries extras.
	 */
	private String user_id = FlyApplication.user_id;
	private PopupWindow mpopupWindow;
	private Button bt_qingchu, bt_cancle;
	private View view1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitty_personcenter_mybuyfood);
		
		Bundle b = getIntent().getExtras();
		if (b == null) {
			user_id = FlyApplication.user_id;

		} else {

			user_id = b.getString("user_id");
		}
		init();

		// getData only starts the load. The handler's refresh runs on the main thread after
		// onCreate returns, so the adapter assigned next is already set by then.
		getData();

		adapter = new MyBuyFoodAdapter();
		buyFoodlistview.setAdapter(adapter);

		buyFoodlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The position indexes customerOrderList, the same list and order the adapter
				// draws from. The row's finish state, order id and owner name go to the details
				// screen.
				Intent intent = new Intent(MyBuyFood.this,
						OrderDetailsAcitivity.class);
				intent.putExtra("orderFinishState",
						customerOrderList.get(position).getOrderFinishState());
				intent.putExtra("orderId", customerOrderList.get(position).getOrderId());
				intent.putExtra("ownerName", customerOrderList.get(position).getOwnerName());
				startActivity(intent);

			}
		});

	}

	/**
	 * Sets up the title bar, the pull listeners and the popup content. view1 is inflated once here
	 * and reused every time the popup opens.
	 */
	private void init() {

		templateButtonRight
				.setBackgroundResource(R.drawable.public_title_btn_more_selected);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setOnClickListener(this);

		templateButtonLeft.setOnClickListener(this);
		titleView.setText("我的外卖");

		mybuyfoodText = (TextView) findViewById(R.id.mybuyfoodText);
		templateRightTextView.setVisibility(View.GONE);

		buyFoodlistview = (ListView) findViewById(R.id.personcenter_mybuyfood_listview);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_mybuyfood_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		view1 = View.inflate(getApplicationContext(),
				R.layout.popwindow_personcenter_myseat, null);
		bt_qingchu = (Button) view1.findViewById(R.id.bt_qingchu);
		bt_cancle = (Button) view1.findViewById(R.id.bt_cancle);
		bt_qingchu.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		// A tap on the popup's backdrop dismisses it. The window exists by then, because view1 is
		// only shown after onClick has created it.
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mpopupWindow.dismiss();

			}
		});
	}

	/**
	 * Message 0 refreshes the list and releases the back button. Both getData and
	 * deleteCustomerOrder post it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				dataloadfinish = true;
				break;

			default:
				break;
			}
		};
	};
	private MyBuyFoodAdapter adapter;

	/*
	 * 查询列表
	 */
	private void getData() {
		// pagenum is read when before runs, not when the task is built, so callers must set it
		// before calling getData.
		new MyAsyncTask<Void, Void, CustomerOrderList>(this, true) {

			@Override
			public CustomerOrderList before(Void... params) throws Exception {
				// Page and size travel as decimal strings; page 2 with 10 rows sends "2" and "10".
				return RemoteImpl.getInstance().getCustomerOrderList(user_id,
						pagenum + "", rows + "");
			}

			@Override
			public void after(CustomerOrderList result) {
				// Both indicators are stopped, since either a header or a footer pull may have
				// started this load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {

					if (result.getRescode().equals("0000")) {
						// Page 1 replaces the whole list. A null or empty list shows the hint text
						// and hides the pull view, and a non-empty one does the reverse.
						if (pagenum == 1) {
							customerOrderList = result.getOrderList();

							if (customerOrderList != null) {
								if (customerOrderList.size() == 0) {
									mybuyfoodText.setVisibility(View.VISIBLE);
									mPullToRefreshView
											.setVisibility(View.GONE);
								} else {
									mybuyfoodText.setVisibility(View.GONE);
									mPullToRefreshView
											.setVisibility(View.VISIBLE);
								}

							} else {
								mybuyfoodText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							}
						} else {
							// Appending needs a stored page-1 list and a non-null page from the server.
							if (customerOrderList != null && result.getOrderList() != null) {
								customerOrderList.addAll(result.getOrderList());
							}
							// When the server's count equals the page just asked for, for example
							// a count of 3 on page 3, a toast says there is no more data and
							// footer loading is switched off until a header refresh turns it back
							// on.
							if (result.getCount() == pagenum) {
								showShortToastMessage("已经没有更多数据了");
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(false);
							}
						}
					}

					// Sent whenever a result arrives, even when the rescode is not "0000", so the
					// back button is released. A null result skips this, and dataloadfinish stays
					// false.
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void exception() {
				// On failure the waiting dialog is closed and the back button works again; the list
				// is left unchanged.
				dissmissWaitingDialog();
				dataloadfinish = true;
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_left:
			// The back button finishes only while no pulled load is pending.
			if (dataloadfinish) {
				finish();
			}
			break;
		// 清除
		case R.id.title_but_right:
			// Both fade and slide animations are restarted on every open.
			view1.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view1
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_bottom_in));
			// The window is built once, full screen. The background drawable together with focus
			// and outside touch lets taps outside the window close it.
			if (mpopupWindow == null) {
				mpopupWindow = new PopupWindow(this);
				mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
				mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view1);
			// titleView only provides the window to attach to, and the content sits at the bottom.
			mpopupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();

			// The listeners set in init are replaced each time the popup opens. Clearing goes through
			// a confirmation dialog, and the popup closes as soon as that dialog is shown.
			bt_qingchu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					showConfirmDialog("清除操作", "您确定要清除吗？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteCustomerOrder(user_id);

								}
							});

					mpopupWindow.dismiss();
				}
			});
			bt_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mpopupWindow.dismiss();

				}
			});

			break;

		default:
			break;
		}
	}

	/*
	 * 清除订单
	 */
	private void deleteCustomerOrder(final String user_id) {

		new MyAsyncTask<Void, Void, BaseVo>(this, true) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteOrder(user_id, "");
			}

			@Override
			public void after(BaseVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {

					if (result.getRescode().equals("0000")) {
						Toast.makeText(getApplicationContext(), "清除成功",
								Toast.LENGTH_SHORT).show();
						pagenum = 1;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						getData();
					}
					// Posted for any non-null result, so the list is redrawn even when the clear
					// fails.
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	/**
	 * Returning to this screen, for example back from order details, reloads page 1 so changes
	 * made elsewhere show up.
	 */
	@Override
	protected void onRestart() {
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
		super.onRestart();
	}

	/**
	 * Reads customerOrderList live on every call, so changes appear after notifyDataSetChanged.
	 */
	class MyBuyFoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list gives 0 rows.
			if (customerOrderList != null && customerOrderList.size() > 0) {
				return customerOrderList.size();
			} else {
				return 0;

			}
		}

		@Override
		public Object getItem(int position) {

			// The list view only asks for positions below getCount, so the list is non-null here.
			return customerOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row and its ViewHolder only when no recycled view is offered. Otherwise it
		 * reuses the holder stored in the view's tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				view = View.inflate(MyBuyFood.this,
						R.layout.item_personcenter_mybuyfood, null);
				convertView = view;
				holder = new ViewHolder();
				holder.state = (TextView) convertView
						.findViewById(R.id.personcenter_mybuyfood_item_state);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.personcenter_mybuyfood_item_date);
				holder.name = (TextView) convertView
						.findViewById(R.id.personcenter_mybuyfood_item_name);
				holder.money = (TextView) convertView
						.findViewById(R.id.personcenter_mybuyfood_item_money);
				holder.mLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.name.setText(customerOrderList.get(position).getOwnerName());
			holder.money.setText("¥"
					+ customerOrderList.get(position).getActualPrice());
			holder.datetime.setText(customerOrderList.get(position)
					.getCreateTime());
			// A read flag of "1", null or empty gives a white row, and "0" gives the unread
			// background.
			if (customerOrderList.get(position).getReadFlag() != null && !customerOrderList.get(position).getReadFlag().equals("")) {
				if (Integer.parseInt(customerOrderList.get(position).getReadFlag()) == 1) {
					holder.mLayout.setBackgroundColor(MyBuyFood.this
							.getResources().getColor(R.color.white));
				} else if (Integer.parseInt(customerOrderList.get(position)
						.getReadFlag()) == 0) {
					holder.mLayout.setBackgroundColor(MyBuyFood.this
							.getResources().getColor(R.color.seat_not_read_bg));
				}
			} else {
				holder.mLayout.setBackgroundColor(MyBuyFood.this
						.getResources().getColor(R.color.white));
			}
			// 0:未接单；1：已接单；2：已取消；3：已关闭 4：已完成 其他：已过期
			if (customerOrderList.get(position).getOrderFinishState() == 0) {
				holder.state.setText("未接单");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_notorder_normal);
				holder.state.setTextColor(Color.GRAY);
			} else if (customerOrderList.get(position).getOrderFinishState() == 1) {
				holder.state.setText("已接单");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_arrival_normal);
				holder.state.setTextColor(Color.WHITE);
			} else if (customerOrderList.get(position).getOrderFinishState() == 2) {
				holder.state.setText("已取消");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_cancel_normal);
			} else if (customerOrderList.get(position).getOrderFinishState() == 3) {
				holder.state.setText("已关闭");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_close_normal);
				holder.state.setTextColor(Color.WHITE);
			} else if (customerOrderList.get(position).getOrderFinishState() == 4) {
				holder.state.setText("已完成");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_ok_normal);
				holder.state.setTextColor(Color.WHITE);
			}else{
				holder.state.setText("已过期");
				holder.state
						.setBackgroundResource(R.drawable.mytakeaway_function_btn_await_normal);
				holder.state.setTextColor(Color.RED);
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag, so rebinding avoids findViewById.
	 */
	class ViewHolder {
		TextView state;
		TextView name;
		TextView money;
		TextView datetime;
		LinearLayout mLayout;
	}

	/**
	 * Moves to the next page and keeps the current list, so getData's result is appended to it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		dataloadfinish = false;
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pagenum++;

		getData();

	}

	/**
	 * Empties the list at once so old rows disappear, then reloads page 1, which replaces the
	 * list.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		dataloadfinish = false;
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);

		if (customerOrderList != null) {
			customerOrderList.clear();
			adapter.notifyDataSetChanged();
		}

		pagenum = 1;

		getData();

	}
}
