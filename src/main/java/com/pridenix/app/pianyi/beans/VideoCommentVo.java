/*
 * Holds one video comment in String-only fields, each with a getter and setter that do no checks.
 * Counts and times therefore arrive as text, and callers parse them. This is the element type of
 * VideoCommentListVo's list.
 */
package com.pridenix.app.pianyi.beans;

public class VideoCommentVo extends BaseVo{

	/**
	 * These four identifiers are stored exactly as received; nothing here checks their format or
	 * whether they are present.
	 */
	private String customerId;
	private String ucenterId;
	private String praiseId;
	private String videoCommentId;
	
	/**
	 * The comment content, counts, creation time, nickname, icon and praise state are all plain
	 * text, with no conversion or defaults.
	 */
	private String commentConter;
	private String counts;
	private String createTime;
	private String custNikename;
	private String icon;
	private String praiseState;
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getUcenterId() {
		return ucenterId;
	}

	public void setUcenterId(String ucenterId) {
		this.ucenterId = ucenterId;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getVideoCommentId() {
		return videoCommentId;
	}

	public void setVideoCommentId(String videoCommentId) {
		this.videoCommentId = videoCommentId;
	}

	public String getCommentConter() {
		return commentConter;
	}

	public void setCommentConter(String commentConter) {
		this.commentConter = commentConter;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustNikename() {
		return custNikename;
	}

	public void setCustNikename(String custNikename) {
		this.custNikename = custNikename;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

}
