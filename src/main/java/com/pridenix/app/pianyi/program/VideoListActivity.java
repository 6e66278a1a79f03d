/*
 * Shows one program's videos in a paged grid, filtered by a year and month chosen from two
 * horizontal lists, and lets the user like or unlike videos from the grid. onCreate calls initView
 * and then getTimeData, which fills the year list, selects the last year and that year's last
 * month, and loads page 1 through getVideoList. Year and month clicks, pull-down and a successful
 * like each set page to 1, clear mVideoList, turn load-more back on and reload. Pull-up increments
 * page, and getVideoList appends the new rows. Like taps come from the adapter through handler,
 * which stores the request fields that approval() then sends.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.MonthVo;
import com.pridenix.app.pianyi.beans.VideoListVo;
import com.pridenix.app.pianyi.beans.VideoVo;
import com.pridenix.app.pianyi.beans.YearListVo;
import com.pridenix.app.pianyi.beans.YearVo;
import com.pridenix.app.pianyi.program.adapter.ProgramListAdapter;
import com.pridenix.app.pianyi.program.adapter.ProgramMonthAdapter;
import com.pridenix.app.pianyi.program.adapter.ProgramYearAdapter;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.HorizontalListView;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**   
 *   
 * 类描述：节目类别详情（类别下所有视频列表展示）（GridView，每个item展示视频基本信息，并可直接点赞）
 * 点击某一个列表项，直接跳转至视频播放界面 （顶部有节目类别选择菜单，可供选择年、月）
 *     
 */
public class VideoListActivity extends AbstractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private ImageButton mBack; //返回键
	private TextView mTitle; //标题
	private TextView noContent;
	
	private ImageView mChooseTime; //选择时间标志
	private HorizontalListView mYear; //选择时间Layout
	private LinearLayout mTimeLayout;
	private LinearLayout mTitleLayout; //标题LinearLayout
	private LinearLayout mVideoLayout;// 分页显示Layout
	private HorizontalListView mMonth; //分页显示TextView
	
	private boolean mIsChoose = false; //是否显示下拉菜单项
	
	private PullToRefreshView mPullView; //分页显示列表
	
	private GridView mGridView; //gridView显示视频列表
	private ProgramListAdapter mAdapter;
	
	private ProgramYearAdapter mYearAdapter;
	private ProgramMonthAdapter mMonthAdapter;
	
	private String userId;
	private String programId; //节目集ID
	private String name;//节目集名称
	private String mYearStr; //查询年份
	private String mMonthStr; //查询月份
	private String praiseId;
	private String typeId;
	private String mState; //点赞需知状态
	private Bundle mBundle;
	
	private List<VideoVo> mVideoList = new ArrayList<VideoVo>();
	private List<YearVo> mYearList = new ArrayList<YearVo>();
	private List<MonthVo> mMonthList = new ArrayList<MonthVo>();
	private int page = 1;
	
	
	/**
	 * ProgramListAdapter gets this handler and posts like taps to it. The bundle's state, pariseId
	 * and videoId values are copied into fields before approval() runs, because its background
	 * call reads those fields.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mBundle = msg.getData();
			mState = mBundle.getString("state");
			praiseId = mBundle.getString("pariseId");
			typeId = mBundle.getString("videoId");
			mAdapter.setSelectedPosition(mBundle.getInt("position"));
			approval(); //点赞
			mAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already false while the base class's onCreate
		// runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		initView();
		getTimeData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// mYearList is cleared because getTimeData appends with addAll, so reloading without
			// clearing it would list every year twice.
			userId = FlyApplication.user_id;
			mYearList.clear();
			getTimeData();
			break;
		default:
			break;
		}
	}
	
	
	private void initView(){
		mBack = (ImageButton) findViewById(R.id.program_back);
		mTitle = (TextView) findViewById(R.id.program_title);
		noContent = (TextView) findViewById(R.id.noProgramList);
		mChooseTime = (ImageView) findViewById(R.id.program_choose);
		mYear = (HorizontalListView) findViewById(R.id.program_year);
		mTimeLayout = (LinearLayout) findViewById(R.id.time_layout);
		mTitleLayout = (LinearLayout) findViewById(R.id.image_layout);
		mVideoLayout = (LinearLayout) findViewById(R.id.video_layout);
		mMonth = (HorizontalListView) findViewById(R.id.program_month);
		mPullView = (PullToRefreshView) findViewById(R.id.program_identical_pull);
		mPullView.setOnFooterRefreshListener(this);
		mPullView.setOnHeaderRefreshListener(this);
		mGridView = (GridView) findViewById(R.id.program_grid);
		mYearAdapter = new ProgramYearAdapter(getApplicationContext());
		mMonthAdapter = new ProgramMonthAdapter(getApplicationContext());
		// An empty global user id is sent to the video list request as "0".
		if(FlyApplication.user_id.equals("")){
			userId ="0";
		} else {
			userId = FlyApplication.user_id;
		}
		programId = getIntent().getStringExtra("programId");
		name = getIntent().getStringExtra("name");
		// Long names are cut to five characters: a seven-character name shows its first five
		// characters followed by "...".
		if(name.length() > 5){
			mTitle.setText(name.subSequence(0, 5)+"...");
		} else {
			mTitle.setText(name);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes mVideoList directly, because that same list is handed to the
				// adapter with setmList.
				intent.putExtra("videoId", mVideoList.get(position).getVideoId());
				intent.putExtra("ownerId", "");
				intent.putExtra("imageUrl", mVideoList.get(position).getVideoImageUrl());
				intent.setClass(getApplicationContext(), VideoDetailsActivity.class);
				startActivity(intent);
			}
		});
		
		mYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen year's months replace mMonthList, and its last month becomes the
				// selection. For example, three months select index 2. The year's month list must
				// not be empty, or get(size-1) fails.
				mYearStr = mYearList.get(position).getYearName();
				mMonthList.clear();
				mMonthList.addAll(mYearList.get(position).getMonthList());
				mMonthAdapter.setmList(mMonthList);
				mMonthStr = mMonthList.get(mMonthList.size()-1).getMonthName();
				mMonthAdapter.setmSelectPosition(mMonthList.size()-1);
				mMonth.setAdapter(mMonthAdapter);
				mMonthAdapter.notifyDataSetChanged();
				mYearAdapter.setmSelectPosition(position);
				mYearAdapter.notifyDataSetChanged();
				mVideoList.clear();
				page = 1;
				mPullView.setEnablePullLoadMoreDataStatus(true);
				getVideoList();
			}
		});
		
		mMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the month changes; mYearStr keeps the current year and the list restarts at
				// page 1.
				mMonthStr = mMonthList.get(position).getMonthName();
				mMonthAdapter.setmSelectPosition(position);
				mMonthAdapter.notifyDataSetChanged();
				mVideoList.clear();
				page = 1;
				mPullView.setEnablePullLoadMoreDataStatus(true);
				getVideoList();
			}
		});
		
		
		// The adapter receives handler so that its item like buttons can post messages back to
		// this activity.
		mAdapter = new ProgramListAdapter(this, handler);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		mTitleLayout.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	
	/**
	 * 获取节目视频列表
	 */
	public void getVideoList(){
		new ItktOtherAsyncTask<Void, Void, VideoListVo>(false){
			@Override
			public VideoListVo before(Void... params)
					throws Exception {
				// Requests page number page, with ten rows per page, filtered by the selected year
				// and month.
				return RemoteImpl.getInstance().getVideoList(userId, programId, "", mYearStr, mMonthStr, page+"", "10");
			}

			@Override
			public void after(VideoListVo result) {
				// Both refresh indicators are stopped, whichever pull started this request.
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				if(result != null){
					if(result.getRescode().equals("0000")){
						// A non-empty page is appended to the list. An empty first page shows the
						// no-content view. An empty later page means the end was reached, so
						// load-more stays off until a pull-down, year, month or like change resets
						// it.
						if(result.getVideoList().size() > 0){
							mPullView.setVisibility(View.VISIBLE);
							noContent.setVisibility(View.GONE);
							mVideoList.addAll(result.getVideoList());
							mAdapter.setmList(mVideoList);
							mAdapter.notifyDataSetChanged();
						} else {
							if(page == 1){
								mPullView.setVisibility(View.GONE);
								noContent.setVisibility(View.VISIBLE);
							} else {
								showShortToastMessage("已经没有更多数据了");
								mPullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					}
				}
			}

			@Override
			public void exception() {
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				if (page > 1) {
					page--;
				}
			}
		}.execute();
		
	}
	
	/**
	 * 点赞
	 */
	public void approval(){
		new ItktOtherAsyncTask<Void, Void, BaseVo>(false){

			@Override
			public BaseVo before(Void... params)
					throws Exception {
				// Sends the current FlyApplication.user_id rather than the userId field, using the
				// praiseId, typeId and mState values stored by handler.
				return RemoteImpl.getInstance().savePraiseById(praiseId, FlyApplication.user_id, "1", typeId, mState);
			}

			@Override
			public void after(BaseVo result) {
				if(result != null && result.getRescode().equals("0000")){
					// An empty praiseId means the request was a new like, so the success text is
					// for liking; otherwise it is for cancelling.
					if(praiseId.equals(""))
						showShortToastMessage("点赞成功");
					else
						showShortToastMessage("取消成功");
					mAdapter.setApprovalSuccess(true);
					mAdapter.setFlag(true);
					mAdapter.notifyDataSetChanged();
					
					// After a successful like, the grid is rebuilt from page 1, so each row
					// reflects the server's data again.
					mVideoList.clear();
					page = 1;
					mPullView.setEnablePullLoadMoreDataStatus(true);					
					getVideoList();
				} else {
					// setFlag(true) runs on failure as well as on success.
					mAdapter.setFlag(true);
					if(praiseId.equals(""))
						showShortToastMessage("点赞失败，请稍后重试。。。");
					else
						showShortToastMessage("取消失败，请稍后重试。。。");
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
    /**
     * 获取时间
     */
    public void getTimeData(){
    	new ItktAsyncTask<Void, Void, YearListVo>(){
			@Override
			public YearListVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getVideoDateScope(programId);
			}

			@Override
			public void after(YearListVo result) {
				if(result != null){
					if(result.getRescode().equals("0000")){
						noContent.setVisibility(View.GONE);
						mVideoLayout.setVisibility(View.VISIBLE);
						mTitleLayout.setEnabled(true);
						mChooseTime.setImageResource(R.drawable.programmecard_title_ico_up);
						// Years are appended, so any caller that reloads must clear mYearList
						// first, as onActivityResult does.
						mYearList.addAll(result.getYearList());
						mYearAdapter.setmList(mYearList);
						mYear.setAdapter(mYearAdapter);
						// The newest entries are the defaults: with three years, index 2 is
						// chosen, and then the last month of that year. Both lists must be
						// non-empty here.
						mYearStr = mYearList.get(mYearList.size()-1).getYearName();
						mYearAdapter.setmSelectPosition(mYearList.size()-1);
						mYearAdapter.notifyDataSetChanged();
						mMonthList.clear();
						mMonthList.addAll(mYearList.get(mYearList.size()-1).getMonthList());
						mMonthStr = mMonthList.get(mMonthList.size()-1).getMonthName();
						mMonthAdapter.setmList(mMonthList);
						mMonth.setAdapter(mMonthAdapter);
						mMonthAdapter.setmSelectPosition(mMonthList.size()-1);
						mMonthAdapter.notifyDataSetChanged();
						mVideoList.clear();
						page = 1;
						getVideoList();
					} else {
						// A non-"0000" code only shows the server's description and leaves the
						// views as they are.
						showShortToastMessage(result.getResdesc());
					}
				} else {
					// With no result, the video area is hidden, the no-content text is shown and
					// the title stops toggling the time menu.
					noContent.setVisibility(View.VISIBLE);
					mVideoLayout.setVisibility(View.GONE);
					mChooseTime.setImageResource(R.drawable.programmecard_title_ico_down);
					mTitleLayout.setEnabled(false);
				}
			}
			
			@Override
			public void exception() {
				
			}
    	}.execute();
    }
	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.program_back:
			finish();
			break;
		case R.id.image_layout:
			// mIsChoose is true while the time menu is hidden. Each tap flips the menu's
			// visibility, the arrow icon and the flag together.
			if(mIsChoose) {
				mTimeLayout.setVisibility(View.VISIBLE);
				mChooseTime.setImageResource(R.drawable.programmecard_title_ico_up);
				mIsChoose = false;
			} else {
				mTimeLayout.setVisibility(View.GONE);
				mChooseTime.setImageResource(R.drawable.programmecard_title_ico_down);
				mIsChoose = true;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 上下拉刷新操作
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down starts over at page 1 and turns load-more back on, because an empty later page
		// may have turned it off.
		page = 1;
		mVideoList.clear();
		mPullView.setEnablePullLoadMoreDataStatus(true);
		getVideoList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up asks for the next page; the rows it returns are appended to mVideoList by
		// getVideoList.
		page++;
		getVideoList();
	}
}
