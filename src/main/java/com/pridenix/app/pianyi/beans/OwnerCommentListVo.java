/*
 * Pairs a string total with a list of OwnerCommentVo entries, in the same shape as
 * MerachCommentVo; total is kept apart from the list's actual size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class OwnerCommentListVo extends BaseVo{
	
	private String total;
	
	private ArrayList<OwnerCommentVo> ownerCommentList;

	public ArrayList<OwnerCommentVo> getOwnerCommentList() {
		return ownerCommentList;
	}

	public void setOwnerCommentList(ArrayList<OwnerCommentVo> ownerCommentList) {
		this.ownerCommentList = ownerCommentList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
