/*
 * Bundles a data list of OwnerMessage entries with int noread and total counts; both counts
 * default to 0 and are set independently of the list's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class OwnerMessagesList extends BaseVo{

	private List<OwnerMessage> data;
	private int noread;
	private int total;
	public List<OwnerMessage> getData() {
		return data;
	}
	public void setData(List<OwnerMessage> data) {
		this.data = data;
	}
	public int getNoread() {
		return noread;
	}
	public void setNoread(int noread) {
		this.noread = noread;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
		
}
