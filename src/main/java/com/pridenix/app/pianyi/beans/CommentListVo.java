/*
 * Holds one page of comments as a list of CommentVo named json, plus two page strings, pageTotal
 * and pages. All three are set on their own and never compared here.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class CommentListVo extends BaseVo {
	
	private ArrayList<CommentVo> json;
	
	/** 总页数*/
	private String pageTotal;
	private String pages;

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public ArrayList<CommentVo> getJson() {
		return json;
	}

	public void setJson(ArrayList<CommentVo> json) {
		this.json = json;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}
	
	

}
