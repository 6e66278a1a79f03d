/*
 * Lists a merchant's videos and handles likes from the rows. getVideoList fetches the list with
 * fixed arguments and attaches a ProgramListAdapter that reports like taps to this fragment's
 * handler. The handler stores the like state, the praise id and the video id in fields, then calls
 * approval(), which sends them to savePraiseById. After a successful like, the fragment waits two
 * seconds, shows a message, marks the adapter and fetches the list again. Tapping a row opens
 * VideoDetailsActivity.
 */
package com.pridenix.app.pianyi.food;

import android.annotation.SuppressLint;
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
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.VideoListVo;
import com.pridenix.app.pianyi.beans.VideoVo;
import com.pridenix.app.pianyi.program.VideoDetailsActivity;
import com.pridenix.app.pianyi.program.adapter.ProgramListAdapter;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements View.OnClickListener {
	private ListView lv;
	private List<VideoVo> mVideoList = new ArrayList<VideoVo>();
	private ProgramListAdapter mAdapter;
	/**
	 * Filled by the handler before approval() runs. An empty value means the request is a like,
	 * and any other value means it cancels one.
	 */
	private String praiseId;
	private String programId;
	private String typeId;
	private Bundle mBundle;
	private String mState;
	private TextView noContent;
	private MerchantDetailsActivity mActivity;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mBundle = msg.getData();
			mState = mBundle.getString("state");
			// The key is read as "pariseId", so it must match the exact key the adapter puts into
			// the bundle.
			praiseId = mBundle.getString("pariseId");
			typeId = mBundle.getString("videoId");
			// The position from the message becomes the adapter's selected row before the request
			// is sent.
			mAdapter.setSelectedPosition(mBundle.getInt("position"));
			approval();
			mAdapter.notifyDataSetChanged();
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video, null);
		mActivity = (MerchantDetailsActivity) getActivity();
		lv = (ListView) v.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes mVideoList, the same list handed to the adapter in
				// getVideoList, so rows and items match.
				intent.putExtra("videoId", mVideoList.get(position)
						.getVideoId());
				intent.putExtra("imageUrl", mVideoList.get(position)
						.getVideoImageUrl());
				// The owner id comes from the host activity's intent extra, not from
				// mActivity.merchantId.
				intent.putExtra("ownerId", getActivity().getIntent()
						.getStringExtra("merchantId"));
				intent.setClass(getActivity(), VideoDetailsActivity.class);
				startActivity(intent);
			}
		});
		getVideoList();
		return v;
	}

	// 点击
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	// 点赞请求数据
	public void approval() {

		new MyAsyncTask<Void,Void,BaseVo>(getActivity()){

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().savePraiseById(praiseId,
						FlyApplication.user_id, "1", typeId, mState);
			}

			@Override
			public void after(BaseVo result) {
				if(result != null && result.getRescode().equals("0000")){
					Handler handler = new Handler();
					// The success toast, the adapter flags and the reload come 2000 ms later, on a
					// Handler created on the main thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							// An empty praiseId means the request was a like; otherwise it
							// cancelled one.
							if (praiseId.equals("")) {
								showShortToastMessage("点赞成功");
							} else {
								showShortToastMessage("取消成功");
							}
							mAdapter.setApprovalSuccess(true);
							mAdapter.setFlag(true);
							mAdapter.notifyDataSetChanged();
							getVideoList();
						}
					}, 2000);
				
				}else {
					// A failure also resets the adapter flag but does not reload the list.
					mAdapter.setFlag(true);
					if (praiseId.equals("")) {
						showShortToastMessage("点赞失败，请稍后重试。。。");
					} else {
						showShortToastMessage("取消失败，请稍后重试。。。");
					}
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
		
	}

	// 从网络请求数据
	public void getVideoList() {
		new MyAsyncTask<Void,Void,VideoListVo>(getActivity()){

			@Override
			public VideoListVo before(Void... params) throws Exception {
				// Uses the current user id and the host activity's merchant id; the other
				// arguments are fixed.
				return RemoteImpl.getInstance().getVideoList(FlyApplication.user_id, "",mActivity.merchantId,
						"", "", "1", "100");
			}

			@Override
			public void after(VideoListVo result) {
				// A new adapter is built on every reply but attached only when the list is
				// non-empty. Until a reply arrives, mAdapter is null and the handler gets no
				// messages.
				mAdapter = new ProgramListAdapter(getActivity(), handler);
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// An empty list leaves the earlier items on screen and shows the server's
						// description instead.
						if (result.getVideoList().size() > 0) {
							mVideoList.clear();
							mVideoList.addAll(result.getVideoList());
							mAdapter.setmList(mVideoList);
							lv.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}else{
							showShortToastMessage(result.getResdesc());
						}
					}else {
						showShortToastMessage(result.getResdesc());
					}
				}
				
			}

			@Override
			public void exception() {
				
			}
			
		}.execute();
	}
}
