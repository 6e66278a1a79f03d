/*
 * Holds a list of MyCollectionVo entries with pageNums and host as strings; host is stored beside
 * the list and is not applied to its entries by this class.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class MyCollectionListVo extends BaseVo {
	
	private static final long serialVersionUID = 1L;

	private String pageNums;
	
	private List<MyCollectionVo> list;
	
	private String host;
	
	public String getPageNums() {
		return pageNums;
	}
	public void setPageNums(String pageNums) {
		this.pageNums = pageNums;
	}
	public List<MyCollectionVo> getList() {
		return list;
	}
	public void setList(List<MyCollectionVo> list) {
		this.list = list;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	
}
