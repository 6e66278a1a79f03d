/*
 * Holds one row of an activity list as text values: id, name, image, sign-up count and joined
 * flag. It does not extend BaseVo, so it carries no result code and is not Serializable.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：活动列表中的一项
 */
public class ActivityVo {

	private String activityId;
	private String activityName;
	private String imageUrl;
	/** 已报名人数 */
	private String drawPeople;
	/** "0" 表示当前用户未报名 */
	private String joinIs;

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

	/**
	 * Text, so parse it before doing any arithmetic with it.
	 */
	public String getDrawPeople() {
		return drawPeople;
	}

	public void setDrawPeople(String drawPeople) {
		this.drawPeople = drawPeople;
	}

	public String getJoinIs() {
		return joinIs;
	}

	public void setJoinIs(String joinIs) {
		this.joinIs = joinIs;
	}

}
