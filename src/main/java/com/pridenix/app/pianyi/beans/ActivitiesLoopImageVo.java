/*
 * Holds one home-page carousel image as three text values: the activity to open, the image name
 * and the image address. It has only getters and setters.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：首页活动轮播图的一张图片
 */
public class ActivitiesLoopImageVo {

	/** 点击图片时打开的活动 */
	private String activityId;
	/**
	 * Null until setImageName runs, like every field here.
	 */
	private String imageName;
	private String imageUrl;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
