/*
 * Lists the comments of the video whose id comes from the host activity's intent, ten per page, in
 * a pull-to-refresh view. The list reloads from page 1 on every resume. Praise taps from the
 * adapter arrive through mHandler, which sets the praise fields and calls approval; approval sends
 * the toggle and reloads the list on success. Tapping the input box saves and pauses the shared
 * player, then asks a guest to log in through startActivityForResult before opening
 * PublishVideoCommentActivity.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.VideoCommentListVo;
import com.pridenix.app.pianyi.beans.VideoCommentVo;
import com.pridenix.app.pianyi.program.adapter.ProgramCommentAdapter;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *评论详情
 */

public class VideoCommentFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullView;
	private ListView mListView;
	private TextView mNoComment;
	private ProgramCommentAdapter mAdapter;
	private List<VideoCommentVo> mList;
	private int page = 1;
	private TextView mEdit;
	/**
	 * Same value as Activity.RESULT_OK (-1), for the resultCode switch in onActivityResult.
	 */
	public final static int RESULT_OK = -1;
	/**
	 * pariseId, deleteFlag and videoCommentId are set by mHandler and read by approval. userId,
	 * videoId and page are read by getData.
	 */
	private String userId, videoId, pariseId, deleteFlag, videoCommentId;
	private Bundle mBundle;
	/**
	 * The bundle's "pariseId" decides the action: an empty id sends deleteFlag "0" and a non-empty
	 * id sends "1". The matching success or cancel toast is chosen in approval from the same
	 * field.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			pariseId = mBundle.getString("pariseId");
			// The bundle's "videoId" entry is stored as videoCommentId and sent as the target of
			// the praise request, separate from this fragment's videoId.
			videoCommentId = mBundle.getString("videoId");
			if(pariseId.equals("")){
				deleteFlag = "0";
			}else{
				deleteFlag = "1";
			}
			approval();
			mAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_comment, null);
		initView(v);
		return v;
	}
	
	private void initView(View v){
		mPullView = (PullToRefreshView)v.findViewById(R.id.comment_pull);
		mPullView.setOnHeaderRefreshListener(this);
		mPullView.setOnFooterRefreshListener(this);
		mListView = (ListView)v.findViewById(R.id.comment_list);
		mNoComment = (TextView) v.findViewById(R.id.noComment);
		mList = new ArrayList<VideoCommentVo>();
		mEdit = (TextView) v.findViewById(R.id.input_comment);
		// The video id comes from the host activity's intent, not from fragment arguments.
		videoId = getActivity().getIntent().getStringExtra("videoId");
		mAdapter = new ProgramCommentAdapter(getActivity(), mHandler);
		// Guests query comments as user "0". userId is set again on each resume.
		if (FlyApplication.user_id.equals("")) {
			userId = "0";
		} else {
			userId = FlyApplication.user_id;
		}
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FlyApplication.mediaPlayer!=null){
					// The player position and the "isOtherBack" flag are saved to preferences
					// before pausing.
					SharedPreferenceUtil.saveInt(getActivity(), "video_current", FlyApplication.mediaPlayer.getCurrentPosition());
					Log.d("current", FlyApplication.mediaPlayer.getCurrentPosition()+"ttt");
					SharedPreferenceUtil.saveBoolean(getActivity(), "isOtherBack", true);
					FlyApplication.mediaPlayer.pause();
				}
				if (FlyApplication.user_id.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("forResult", true);
					intent.setClass(getActivity(), LoginActivity.class);
					// Request code 1. onActivityResult ignores the request code and opens the
					// composer on any RESULT_OK.
					startActivityForResult(intent, 1);
				}else {
					goCommentVideo();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up a freshly published comment, and clearing first keeps
		// rows from doubling. Loading restarts from page 1 as the current user.
		if (FlyApplication.user_id.equals("")) {
			userId = "0";
		} else {
			userId = FlyApplication.user_id;
		}
		page = 1;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		mPullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}
	
	public void goCommentVideo() {
		Intent intent = new Intent();
		intent.putExtra("videoId", videoId);
		intent.setClass(getActivity(), PublishVideoCommentActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			goCommentVideo();
			break;
		}
	}
	
	public void approval(){
		new MyAsyncTask<Void, Void, BaseVo>(getActivity(), false) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// The current user id is sent, not userId, so a guest's "0" never reaches this
				// call.
				return RemoteImpl.getInstance().savePraiseById(pariseId, FlyApplication.user_id, "2", videoCommentId, deleteFlag);
			}
			@Override
			public void after(BaseVo result) {
				if(result.getRescode().equals("0000")){
					if(pariseId.equals("")){
						showShortToastMessage("点赞成功");
					}else{
						showShortToastMessage("取消成功");
					}
					// A successful toggle reloads from page 1 with loading more re-enabled. A
					// failure leaves the list as it is and only shows a toast.
					page = 1;
					mList.clear();
					mAdapter.notifyDataSetChanged();
					mPullView.setEnablePullLoadMoreDataStatus(true);
					getData();
				}else{
					if(pariseId.equals("")){
					showShortToastMessage("点赞失败");
				}else{
					showShortToastMessage("取消失败");
				}
				}
			}
			@Override
			public void exception() {
			}
		}.execute();
	}
	
	public void getData(){
		new MyAsyncTask<Void, Void, VideoCommentListVo>(getActivity(), false) {
			@Override
			public VideoCommentListVo before(Void... params) throws Exception {
				// Here the page size "10" comes before the page number.
				return RemoteImpl.getInstance().getVideoCommentByCustomerId(videoId, userId, "10", page+"");
			}
			@Override
			public void after(VideoCommentListVo result) {
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				if(result != null && result.getRescode().equals("0000")){
					if(result.getVideoCommentList()!=null&&result.getVideoCommentList().size()>0){
						mList.addAll(result.getVideoCommentList());
						mAdapter.setmList(mList);
						// The adapter is attached on each successful load, so before the first one
						// the list view has no adapter.
						mListView.setAdapter(mAdapter);
						mPullView.setVisibility(View.VISIBLE);
						mNoComment.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
					}else{
						// An empty first page swaps in the no-comment view, and an empty later
						// page ends paging with a toast.
						if(page==1){
							mPullView.setVisibility(View.GONE);
							mNoComment.setVisibility(View.VISIBLE);
						}else{
							showShortToastMessage("已经没有更多数据了");
							mPullView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
			}
			@Override
			public void exception() {
				mPullView.onFooterRefreshComplete();
				mPullView.onHeaderRefreshComplete();
				// Undoes onFooterRefresh's increment so the next pull retries the same page; page
				// never drops below 1.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Cleared before the fetch so the fresh page 1 does not append to the old rows.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		mPullView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}

}
