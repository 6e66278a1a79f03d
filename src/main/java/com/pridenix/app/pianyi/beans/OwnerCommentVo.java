/*
 * Carries one of the user's own comments: its id, the owner it was posted on, its text and time,
 * and the attached images as CommentImageVo entries. Getters and setters store and return values
 * unchanged.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：我的点评
 */
public class OwnerCommentVo {

	private String ownerCommentId;
	/** "0" 表示商家已删除 */
	private String ownerId;
	private String ownerName;
	private String content;
	private String commentTime;
	/**
	 * The setter keeps the caller's ArrayList object itself, so later changes through either
	 * reference show on both sides.
	 */
	private ArrayList<CommentImageVo> imageList;

	public String getOwnerCommentId() {
		return ownerCommentId;
	}

	public void setOwnerCommentId(String ownerCommentId) {
		this.ownerCommentId = ownerCommentId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public ArrayList<CommentImageVo> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<CommentImageVo> imageList) {
		this.imageList = imageList;
	}

}
