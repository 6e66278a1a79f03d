/*
 * Holds the data attached to a push notification: its type code, a general id and an activity id,
 * all as text.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：推送通知附带的数据
 */
public class JpushBean {

	/** 通知类型，如 "102"、"201" */
	private String type;
	private String id;
	private String activityId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

}
