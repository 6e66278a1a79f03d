/*
 * Holds a list of VideoCommentVo entries and a count kept as a String. Both fields are null until
 * set, and the setter stores the caller's list itself.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class VideoCommentListVo extends BaseVo{
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	private ArrayList<VideoCommentVo> videoCommentList;

	public ArrayList<VideoCommentVo> getVideoCommentList() {
		return videoCommentList;
	}

	public void setVideoCommentList(ArrayList<VideoCommentVo> videoCommentList) {
		this.videoCommentList = videoCommentList;
	}

}
