/*
 * Lists the owners linked to the video whose id comes from the host activity's intent, and opens
 * an owner's details screen on tap. onCreateView inflates the layout, and initView reads videoId,
 * builds the adapter with mHandler and calls getData. getData replaces mList with the server's
 * list and attaches the adapter. The adapter posts selection changes to mHandler, which stores the
 * position and redraws.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.VideoMerchListVo;
import com.pridenix.app.pianyi.beans.VideoMerchVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.program.adapter.ProgramMerchAdapter;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：视频作者版块
 */
public class VideoMerchantFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


	private PullToRefreshView mPullView; //拉动刷新控件
	
	private ListView mListView; //列表
	
	private ProgramMerchAdapter mAdapter;
	
	private TextView noContent; //无数据视图

	private String videoId;
	private List<VideoMerchVo> mList = new ArrayList<VideoMerchVo>();
	private Bundle bundle;
	
	private int page = 1; //记录当前页数
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_merchant, null);
		initView(v);
		return v;
	}
	/**
	 * 初始化布局
	 */
	public void initView(View v){
		mPullView = (PullToRefreshView) v.findViewById(R.id.merchant_pull);
		// Both pull directions are turned off at setup; the list is loaded by the getData call
		// below.
		mPullView.setEnablePullTorefresh(false);
		mPullView.setEnablePullLoadMoreDataStatus(false);
		mListView = (ListView) v.findViewById(R.id.merchant);
		noContent = (TextView) v.findViewById(R.id.noVideoMerch);
		// videoId has to be read before getData runs, because before() uses it in the background
		// request.
		videoId = getActivity().getIntent().getStringExtra("videoId");
		mAdapter = new ProgramMerchAdapter(getActivity(), mHandler);
		getData();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The shared player's position and an isOtherBack flag are saved before the player
				// is paused. This happens only when a player exists, then the owner's screen is
				// opened.
				if(FlyApplication.mediaPlayer != null) {
					SharedPreferenceUtil.saveInt(getActivity(), "video_current", FlyApplication.mediaPlayer.getCurrentPosition());
					SharedPreferenceUtil.saveBoolean(getActivity(), "isOtherBack", true);
					FlyApplication.mediaPlayer.pause();
				}
				Intent intent = new Intent();
				intent.putExtra("merchantId", mList.get(position).getOwnerId());
				intent.setClass(getActivity(), MerchantDetailsActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 获取视频作者列表
	 */
	public void getData(){
		new MyAsyncTask<Void, Void, VideoMerchListVo>(getActivity()){
			@Override
			public VideoMerchListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoMerch(videoId,"0","10");
			}

			@Override
			public void after(VideoMerchListVo result) {
				mPullView.onHeaderRefreshComplete();
				mPullView.onFooterRefreshComplete();
				if(result.getRescode().equals("0000")){
					if(result.getOwnerList().size() > 0){
						mPullView.setVisibility(View.VISIBLE);
						noContent.setVisibility(View.GONE);
						// The list is replaced, not appended, and the adapter is attached to the
						// ListView again on each successful load.
						mList.clear();
						mList.addAll(result.getOwnerList());
						mAdapter.setmList(mList);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the no-content view. An empty later page turns
						// load-more off.
						if(page == 1){
							mPullView.setVisibility(View.GONE);
							noContent.setVisibility(View.VISIBLE);
						} else {
							showShortToastMessage("已经没有数据啦");
							mPullView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
			}

			@Override
			public void exception() {
				
			}
			
		}.execute();
	}
	/**
	 * 适配器Handler
	 */
	private Handler mHandler = new Handler(){
		// The adapter sends an item position here; it becomes the selected position, and the list
		// is redrawn.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bundle = msg.getData();
			mAdapter.setSelectPosition(bundle.getInt("position"));
			mAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page count goes up, and the list is cleared before the reload replaces it.
		page++;
		mList.clear();
		getData();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		mList.clear();
		getData();
	}

}
