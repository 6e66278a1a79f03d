/*
 * Holds one comment entry: commenter ids and name, icon, text, time, praise fields and a list of
 * CommentImageListVo images. Unlike most beans here it extends nothing; MerachCommentVo collects
 * these entries in ownerCommentList.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class MerachComListVo {
	
	private String icon;
	
	private String commentContent;
	
	private String customerId;
	
	private String ucenterId;
	
	private String praiseId;
	
	private String praiseState;
	
	private String customerName;
	
	/**
	 * commentTime is kept as text, so sorting comments by time needs parsing; string order only
	 * matches time order for fixed-width formats.
	 */
	private String commentTime;
	
	
	
	
	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	/**
	 * The field is named ImageList while its accessors are getImageList and setImageList, so the
	 * bean property is imageList and anything binding by field name sees ImageList instead. The
	 * setter can assign without this because the capitalised field does not clash with the
	 * parameter.
	 */
	private ArrayList<CommentImageListVo> ImageList;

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

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

	public ArrayList<CommentImageListVo> getImageList() {
		return ImageList;
	}

	public void setImageList(ArrayList<CommentImageListVo> imageList) {
		ImageList = imageList;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	
	
	
}
