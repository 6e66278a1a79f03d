/*
 * Shows the user's messages in a pull-to-refresh list, loaded from the remote service one page of
 * `rows` at a time. onResume, the header pull and a successful clear all reset `pagenum` to 1 and
 * reload, while the footer pull raises `pagenum` and appends. getData replaces the shared `data`
 * list on page 1 and appends to it on later pages, then posts message 1 to `handler` so the
 * adapter redraws from `data`. Tapping a row marks it read remotely and opens a screen chosen by
 * its otherId. The title-bar "清空" text opens a confirm dialog whose sure button deletes every
 * message and reloads page 1.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.OwnerMessage;
import com.pridenix.app.pianyi.beans.OwnerMessagesList;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class MyMessageDetail extends AbstractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Current page, counted from 1; getData sends it as the page to fetch and uses it to choose
	 * between replacing and appending.
	 */
	private int pagenum = 1;
	private boolean flag = true;
	/**
	 * Page size sent with every list request.
	 */
	private int rows = 10;
	private ListView personcenter_mymessagedetail_listview;
	private MyMessageAdapter adapter;
	/**
	 * Holds the row view inflated most recently by the adapter.
	 */
	private View view;
	private DialogOfSetting dialog;
	private String orderId = "";
	/**
	 * Default only; onCreate overwrites it from the intent extras when there are any.
	 */
	private String user_id = FlyApplication.user_id;
	private TextView myMessagedetailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mymessagedetail);
		// With extras present, the "user_id" extra picks whose messages are shown; without extras
		// the app-wide user id is used.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			user_id = FlyApplication.user_id;
		} else {
			user_id = bundle.getString("user_id");
		}
		
		// init must run first, since it looks up the list view that setAdapter is called on.
		init();
		adapter = new MyMessageAdapter();
		personcenter_mymessagedetail_listview.setAdapter(adapter);

	}

	/**
	 * ListView点击事件
	 */
	private void addListener() {
		// The listener reads `data` at tap time, so a position always indexes the list as it is
		// currently loaded.
		personcenter_mymessagedetail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The read-status update is started and navigation goes ahead without waiting for
				// its result.
				changeState(data.get(position).getOwnerMessageId() + "");
				String otherId = data.get(position).getOtherId();
				// A row with no otherId is a plain message and opens MessageActivity with its own
				// fields. Otherwise the text before the first "_" picks the screen, e.g.
				// "POD_12".split("_")[0] is "POD", which opens MyBuyFood, and "PSD" opens
				// MySeatActivity.
				if (otherId == null || otherId.equals("")) {
					Intent intent = new Intent(MyMessageDetail.this, MessageActivity.class);
					intent.putExtra("msgId", data.get(position).getOwnerMessageId() + "");
					intent.putExtra("title", data.get(position).getMessageTitle());
					intent.putExtra("content", data.get(position).getMessageContent());
					intent.putExtra("time", data.get(position).getCreateTime());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					String[] s = otherId.split("_");
					if (s[0].equals("PSD")) {
						intent.setClass(MyMessageDetail.this, MySeatActivity.class);
					} else if (s[0].equals("POD")) {
						intent.setClass(MyMessageDetail.this, MyBuyFood.class);
					}
					startActivity(intent);
				}
			}
		});
	}

	private void init() {
		templateButtonRight.setBackgroundResource(R.drawable.public_title_btn_edit);
		templateButtonRight.setOnClickListener(this);
		// The edit button is hidden, so clearing is reached through the right-hand text view.
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("通知");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("清空");
		templateRightTextView.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_mymessagedetail_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		personcenter_mymessagedetail_listview = (ListView) findViewById(R.id.personcenter_mymessagedetail_listview);
		myMessagedetailText = (TextView) findViewById(R.id.myMessagedetailText);
		dialog = new DialogOfSetting(this);
		// Only the cancel and sure buttons of the dialog are used.
		dialog.mConfirm.setVisibility(View.GONE);
		dialog.mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteOwnerMessage();
			}
		});
		dialog.setmMessage("确定清空消息?");
	}

	private List<OwnerMessage> data;

	private void getData() {
		new MyAsyncTask<Void, Void, OwnerMessagesList>(this, true) {
			@Override
			public OwnerMessagesList before(Void... params) throws Exception {
				// Runs in before(), off the UI thread; after() then gets the returned list on the
				// UI thread.
				return RemoteImpl.getInstance().getOwnerMessagesList(user_id, FlyApplication.appID, pagenum + "", rows + "");
			}

			@Override
			public void after(OwnerMessagesList result) {
				// Both indicators are stopped whichever pull started this load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// Page 1 replaces `data` with the server's list; a null or empty list
						// shows the hint text and hides the list.
						if (pagenum == 1) {
							data = result.getData();
							if (data != null) {
								if (result.getData().size() == 0) {
									// 显示提示语句
									myMessagedetailText.setVisibility(View.VISIBLE);
									mPullToRefreshView.setVisibility(View.GONE);
								} else {
									myMessagedetailText.setVisibility(View.GONE);
									mPullToRefreshView.setVisibility(View.VISIBLE);
								}
							} else {
								myMessagedetailText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							}
						} else {
							// Later pages are appended only when both the held list and the new
							// page are non-null.
							if (data != null && result.getData() != null) {
								data.addAll(result.getData());
							}
							// Loading more is turned off once getTotal() equals the page just
							// fetched, e.g. total 3 after fetching page 3.
							if (result.getTotal() == pagenum) {
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							}
						}
						if (data == null) {
							templateButtonRight.setVisibility(View.GONE);
						} else {
							if (data.size() == 0) {
								templateButtonRight.setVisibility(View.GONE);
							}
						}
					} else {
						// Any rescode other than "0000" shows the no-more-data toast and leaves
						// `data` unchanged.
						templateButtonRight.setVisibility(View.GONE);
						Toast.makeText(MyMessageDetail.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
					}
					// The redraw goes through the handler as message 1.
					handler.sendEmptyMessage(1);
				} else {
					templateButtonRight.setVisibility(View.GONE);
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	/**
	 * Messages 1 and 2 both just redraw the list; this class only sends 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	class MyMessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Gives 0 rows while `data` is null, so the list can be shown before the first load
			// finishes.
			return (data != null && data.size() > 0) ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their child views cached in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				view = View.inflate(MyMessageDetail.this, R.layout.item_personcenter_mymessagedetail, null);
				convertView = view;
				holder = new ViewHolder();
				holder.desc = (TextView) convertView.findViewById(R.id.personcenter_mymessagedetail_item_desc);
				holder.date = (TextView) convertView.findViewById(R.id.personcenter_mymessagedetail_item_msgdate);
				holder.image = (ImageView) convertView.findViewById(R.id.personcenter_mymessagedetail_item_msgimage);
				holder.icon = (ImageView) convertView.findViewById(R.id.personcenter_mymessagedetail_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A readFlag of 1 gets the read colour and icon; any other value is drawn as unread in
			// black.
			if (data.get(position).getReadFlag() == 1) {
				holder.desc.setTextColor(getResources().getColor(R.color.message_read));
				holder.icon.setImageResource(R.drawable.personalhome_notice_1);
			} else {
				holder.desc.setTextColor(getResources().getColor(R.color.black));
				holder.icon.setImageResource(R.drawable.personalhome_notice);
			}
			// Rows with an otherId, the ones that open another screen on tap, show the image
			// instead of the notice icon.
			if (data.get(position).getOtherId() == null || data.get(position).getOtherId().equals("")) {
				holder.image.setVisibility(View.GONE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
			}

			holder.desc.setText(data.get(position).getMessageTitle());
			holder.date.setText(data.get(position).getCreateTime());
			return convertView;
		}
	}

	class ViewHolder {
		TextView desc;
		ImageView icon;
		TextView date;
		ImageView image;
	}

	/**
	 * Only the refresh indicators are touched with the result; the row's read state appears on the
	 * next load, such as the onResume reload when the user comes back.
	 */
	public void changeState(final String ownerMessageId) {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().updateOwnerMessageReadStatus(ownerMessageId);
			}

			@Override
			public void after(BaseVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {

					} else {

					}
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	/**
	 * Clears all messages for `user_id` and the app id; on success the dialog closes and page 1 is
	 * reloaded, while on failure it stays open after the toast.
	 */
	public void deleteOwnerMessage() {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteOwnerMessage(user_id, FlyApplication.appID);
			}

			@Override
			public void after(BaseVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						Toast.makeText(MyMessageDetail.this, "清空成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						pagenum = 1;
						getData();
					} else {
						Toast.makeText(MyMessageDetail.this, "清空失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			// The confirm dialog is shown only when there is at least one message to clear.
			if (data != null && data.size() > 0) {
				dialog.show();
			}
			break;

		case R.id.title_but_right:
			if (data != null && data.size() > 0) {
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
		// The page is raised before the fetch, so after() sees the new page number and appends.
		pagenum += 1;
		getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.onHeaderRefreshComplete();
		// Emptying the held list first blanks the view straight away instead of showing the old
		// rows until page 1 arrives.
		if (data != null) {
			data.clear();
			adapter.notifyDataSetChanged();
		}
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}

	@Override
	protected void onResume() {
		// Reloads from page 1 each time the screen comes to the front, including right after
		// onCreate.
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
		addListener();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closed here so the dialog window does not stay attached to the destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

}
