/*
 * Describes one video in a program's list: its id, cover image URL, update date, and praise data
 * (id, count and state). All are strings with plain accessors.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：节目视频
 */
public class VideoVo {

	private String videoId;
	private String videoImageUrl;
	/** 如 2014-05-01 */
	private String updateTime;
	private String praiseId;
	/**
	 * The count is held as text. Parse it before changing it locally, and handle a blank value.
	 */
	private String praiseNum;
	/** "0" 未赞，可能为空串 */
	private String praiseState;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

}
