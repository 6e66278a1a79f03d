/*
 * Shows a paged, pull-to-refresh list of activities for the current city and user, ten rows per
 * page, fetched through RemoteImpl in a background task. Resuming the screen and pulling the
 * header both reset to page 1 and reload. Pulling the footer increments page and appends the
 * result, and a failed fetch rolls page back. Tapping a row or its button opens the detail screen
 * by activity id. The right title button opens the sign-up list, going through login first when no
 * user id is set.
 */
package com.pridenix.app.pianyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.ActivityListVo;
import com.pridenix.app.pianyi.beans.ActivityVo;
import com.pridenix.app.pianyi.personCenter.MySignup;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 活动列表界面
 * 
 */
public class ActivitiesActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * 1-based page number sent to getActivityList. A footer pull raises it before the load, and a
	 * failed load lowers it again so the same page is retried.
	 */
	private int page = 1;
	private PullToRefreshView pullView;
	private ListView lv;
	private MyAdapter mAdapter;
	/**
	 * Rows from every page loaded so far. After the first non-empty load the adapter holds this
	 * same list object, so clearing it here also empties the adapter.
	 */
	private List<ActivityVo> mActivityList;
	private String activityId;
	private TextView noContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// templateButtonRight and titleView come from AbstractActivity and are configured before
		// this screen's layout is set.
		templateButtonRight.setBackgroundResource(R.drawable.activities_nav_btn_right_registration_selected);
		templateButtonRight.setVisibility(View.VISIBLE);
		titleView.setText("活动");
		setContentView(R.layout.activity_activities);

		initView();
	}

	private void initView() {

		pullView = (PullToRefreshView) findViewById(R.id.activities_list_pull);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.activities_list);
		noContent = (TextView) findViewById(R.id.activity_no_content);
		mActivityList = new ArrayList<ActivityVo>();

		mAdapter = new MyAdapter();

		lv.setOnItemClickListener(this);
		
		lv.setAdapter(mAdapter);

		// An empty user_id counts as logged out. Login is then started with request code 23, and
		// onActivityResult continues to the sign-up list when it succeeds.
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FlyApplication.user_id.equals("")) {
					goLogin(23);
				} else {
					goMyActivities();
				}
			}
		});
	}

	public void goLogin(int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("forResult", true);
		intent.setClass(ActivitiesActivity.this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume discards loaded rows and reloads page 1. It also re-enables load-more,
		// which an earlier empty page may have turned off.
		mActivityList.clear();
		mAdapter.notifyDataSetChanged();
		page = 1;
		pullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}

	private void getData() {
		// Requests the current page with a page size of "10", passing cityId and user_id from
		// FlyApplication.
		new ItktAsyncTask<Void, Void, ActivityListVo>() {

			@Override
			public ActivityListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getActivityList(
						FlyApplication.cityId, FlyApplication.user_id,
						page + "", "10");
			}

			@Override
			public void after(ActivityListVo result) {
				// Both refresh indicators are stopped, whichever pull started the load.
				pullView.onHeaderRefreshComplete();
				pullView.onFooterRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// A non-empty page is appended to mActivityList, and the adapter is
						// pointed at that same list before being notified.
						if (result.getActivityList().size() > 0) {
							pullView.setVisibility(View.VISIBLE);
							noContent.setVisibility(View.GONE);
							mActivityList.addAll(result.getActivityList());
							mAdapter.setmActivityList(mActivityList);
							mAdapter.notifyDataSetChanged();
						} else {
							// An empty first page means there are no activities, so the list is
							// hidden and the empty-state text is shown. An empty later page (for
							// example page 3 after two full pages) shows a toast and disables
							// footer loading until a reset.
							if (page == 1) {
								pullView.setVisibility(View.GONE);
								noContent.setVisibility(View.VISIBLE);
							} else {
								showShortToastMessage("已经没有更多数据了");
								pullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					} else {
						// Any rescode other than "0000" undoes a footer increment so the next
						// footer pull asks for the same page. Page 1 is never lowered.
						showShortToastMessage("数据获取失败，请重试");
						if (page > 1) {
							page--;
						}
					}
				}

			}

			@Override
			public void exception() {
				// Same rollback as a failed rescode: page stays at 1 or more.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
	}

	public void goActivityDetail(String id) {
		Intent intent = new Intent();
		intent.putExtra("activityId", id);
		intent.setClass(getApplicationContext(), ActivitiesDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into mActivityList, which backs the adapter.
		activityId = mActivityList.get(position).getActivityId();
		goActivityDetail(activityId);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same reset as onResume: page 1, empty list, load-more re-enabled.
		page = 1;
		mActivityList.clear();
		mAdapter.notifyDataSetChanged();
		pullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances to the next page. The rows from getData are appended, not replaced.
		page++;
		getData();
	}

	/**
	 * Binds each ActivityVo to a row showing its image, name and joined count. The button label
	 * depends on login state and the joinIs flag.
	 */
	class MyAdapter extends BaseAdapter {

		List<ActivityVo> mActivityList = new ArrayList<ActivityVo>();

		public List<ActivityVo> getmActivityList() {
			return mActivityList;
		}

		public void setmActivityList(List<ActivityVo> mActivityList) {
			this.mActivityList = mActivityList;
		}

		/**
		 * One FinalBitmap loader shared by all rows. It shows DEFAULT_PIC while an image loads and
		 * if the load fails.
		 */
		private FinalBitmap fb = FinalBitmap.create(getApplicationContext());

		@Override
		public int getCount() {

			return mActivityList.size();
		}

		@Override
		public Object getItem(int position) {

			return mActivityList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for new rows. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_activity_activities, null);
				holder = new ViewHolder();
				holder.mBtn = (Button) convertView
						.findViewById(R.id.item_activity_activities_apply);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.activity_item_image);
				holder.mName = (TextView) convertView
						.findViewById(R.id.activity_name);
				holder.mArea = (TextView) convertView
						.findViewById(R.id.activity_area);
				holder.mNum = (TextView) convertView
						.findViewById(R.id.person_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 获取图片
			fb.display(holder.mImageView, mActivityList.get(position)
					.getImageUrl(), FlyApplication.DEFAULT_PIC,
					FlyApplication.DEFAULT_PIC);
			holder.mName.setText(mActivityList.get(position).getActivityName());
			holder.mNum.setText(mActivityList.get(position).getDrawPeople()+"人已参加");
			// The area text is hidden for every row.
			holder.mArea.setVisibility(View.GONE);
			// Logged-out users always see "报名". Logged-in users see "已报名" for any joinIs other
			// than "0".
			if(FlyApplication.user_id.equals("")){
				holder.mBtn.setText("报名");
				holder.mBtn.setBackgroundResource(R.drawable.activity_content_btn_signup);
			} else {
				if (mActivityList.get(position).getJoinIs().equals("0")) {
					holder.mBtn.setBackgroundResource(R.drawable.activity_content_btn_signup);
					holder.mBtn.setText("报名");
				} else {
					holder.mBtn.setText("已报名");
					holder.mBtn.setBackgroundResource(R.drawable.activity_content_btn_havesigned);
				}
			}
			// The listener is set on each bind so a recycled row opens the activity at its new
			// position.
			holder.mBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goActivityDetail(mActivityList.get(position)
							.getActivityId());
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView skips repeated findViewById calls.
	 */
	class ViewHolder {

		private ImageView mImageView;
		private TextView mName;
		private TextView mArea;
		private TextView mNum;
		private Button mBtn;
	}

	private void goMyActivities() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				MySignup.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login started from the title button continues to the sign-up list.
		if (requestCode == 23 && resultCode == RESULT_OK) {
			goMyActivities();
		}
	}
}
