/*
 * Wraps an ArrayList of VideoVo items; the field stays null until setVideoList assigns one.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class VideoListVo extends BaseVo{
	
	private ArrayList<VideoVo> videoList;

	public ArrayList<VideoVo> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<VideoVo> videoList) {
		this.videoList = videoList;
	}

}
