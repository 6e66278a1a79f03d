/*
 * Holds one activity the user has signed up for: its id, name and image address. It has no count
 * or state.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我报名的活动
 */
public class MyActivityItemVo {

	private String activityId;
	private String activityName;
	private String imageUrl;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
