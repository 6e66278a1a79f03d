/*
 * Carries one ownerCommentId string over BaseVo; it is null until setOwnerCommentId runs.
 */
package com.pridenix.app.pianyi.beans;

public class OwnerCommentResultVo extends BaseVo {

	
	private String ownerCommentId;

	public String getOwnerCommentId() {
		return ownerCommentId;
	}

	public void setOwnerCommentId(String ownerCommentId) {
		this.ownerCommentId = ownerCommentId;
	}

}
