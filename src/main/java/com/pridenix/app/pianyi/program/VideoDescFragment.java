/*
 * Shows the description text of one video: when the view is built it reads the "videoId" extra
 * from the hosting activity's intent, then a MyAsyncTask fetches a VideoDetailVo from RemoteImpl
 * in its before step, and its after step writes the description into the text view.
 */
package com.pridenix.app.pianyi.program;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.beans.VideoDetailVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

/** 
 *         视频节目-视频描述 
 */
public class VideoDescFragment extends Fragment {

	/** 视频描述 */
	private TextView videoDesc;
	/** 视频id */
	private String videoId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_desc, null);
		videoDesc = (TextView) v.findViewById(R.id.videoDetail);
		// The id comes from the activity's intent, not fragment arguments, so the activity must
		// have been started with a "videoId" extra.
		videoId = getActivity().getIntent().getStringExtra("videoId");
		getData();
		return v;
	}

	/**
	 * 获取视频描述信息
	 */
	public void getData() {
		new MyAsyncTask<Void, Void, VideoDetailVo>(getActivity()) {

			@Override
			public VideoDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoDetail(
						videoId);
			}

			@Override
			public void after(VideoDetailVo result) {
				// Any other response code, or a failure reaching the empty exception handler,
				// leaves the text view as inflated.
				if (result.getRescode().equals("0000")) {
					videoDesc.setText(result.getVideoDesc());
				}
			}

			@Override
			public void exception() {

			}
		}.execute();

	}
}
