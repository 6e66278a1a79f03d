/*
 * Holds a result list of MyIndentVo entries with pageNum as a string; result stays null until set,
 * so callers must check it before iterating.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class MyIndentList extends BaseVo {


	private static final long serialVersionUID = 1L;
	
	private String pageNum;
    
	private List<MyIndentVo> result;

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public List<MyIndentVo> getResult() {
		return result;
	}

	public void setResult(List<MyIndentVo> result) {
		this.result = result;
	}
	
	
	
	
	
}
