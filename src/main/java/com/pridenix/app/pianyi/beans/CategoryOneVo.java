/*
 * Models a first-level industry category node with an int id, a name, an int parent id and a list
 * of CategoryTwoVo children. The tree goes only two levels deep, because CategoryTwoVo has no
 * child list of its own.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：商家行业第一层
 */
public class CategoryOneVo extends BaseVo {

	private ArrayList<CategoryTwoVo> childList;

	/**
	 * Ints default to 0 when never set, so a 0 here can't be told apart from a missing id.
	 */
	private int industryClassifyId;

	private String industryClassifyName;

	private int parentId;

	public ArrayList<CategoryTwoVo> getChildList() {
		return childList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up through getChildList.
	 */
	public void setChildList(ArrayList<CategoryTwoVo> childList) {
		this.childList = childList;
	}

	public int getIndustryClassifyId() {
		return industryClassifyId;
	}

	public void setIndustryClassifyId(int industryClassifyId) {
		this.industryClassifyId = industryClassifyId;
	}

	public String getIndustryClassifyName() {
		return industryClassifyName;
	}

	public void setIndustryClassifyName(String industryClassifyName) {
		this.industryClassifyName = industryClassifyName;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	
}
