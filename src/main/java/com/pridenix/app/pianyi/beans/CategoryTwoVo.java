/*
 * Models a second-level industry category with an id, a name and a parentId, and has no children
 * of its own.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：商家行业第二层
 */
public class CategoryTwoVo extends BaseVo{

	private int industryClassifyId;

	private String industryClassifyName;

	/**
	 * Only a number: nothing here checks it against any CategoryOneVo's id, and it reads 0 when
	 * never set.
	 */
	private int parentId;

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
