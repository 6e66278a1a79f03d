/*
 * Carries a video's name and playback URL on top of BaseVo's fields. Both accessors pass values
 * through unchanged.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：视频详情
 */
public class VideoDescVo extends BaseVo {

	private String videoName;
	/** 播放地址 */
	private String videoUrl;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
