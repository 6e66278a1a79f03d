/*
 * Pairs a total, held as a string, with the ownerCommentList of MerachComListVo entries; total is
 * not derived from the list size, so the two can differ.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class MerachCommentVo extends BaseVo{
	
	private String total;
	
	private ArrayList<MerachComListVo> ownerCommentList;


	public ArrayList<MerachComListVo> getOwnerCommentList() {
		return ownerCommentList;
	}

	public void setOwnerCommentList(ArrayList<MerachComListVo> ownerCommentList) {
		this.ownerCommentList = ownerCommentList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	
	
	
}
