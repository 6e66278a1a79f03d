/*
 * Pairs the collentionList of MyFavoritesInfoVo entries with an int count; count defaults to 0 and
 * is not tied to the list's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class MyFavoritesListVo extends BaseVo {

	private List<MyFavoritesInfoVo> collentionList;
	private int count;
	public List<MyFavoritesInfoVo> getCollentionList() {
		return collentionList;
	}
	public void setCollentionList(List<MyFavoritesInfoVo> collentionList) {
		this.collentionList = collentionList;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
