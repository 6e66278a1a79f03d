/*
 * Wraps the top level of the industry category tree: a list of CategoryOneVo nodes, each carrying
 * its own CategoryTwoVo children.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：商家行业列表
 */
public class CategoryOneListVo extends BaseVo{

	private ArrayList<CategoryOneVo> industryClassifyList;

	public ArrayList<CategoryOneVo> getIndustryClassifyList() {
		return industryClassifyList;
	}

	public void setIndustryClassifyList(
			ArrayList<CategoryOneVo> industryClassifyList) {
		this.industryClassifyList = industryClassifyList;
	}
	
	
}
