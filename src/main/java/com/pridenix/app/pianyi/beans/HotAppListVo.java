/*
 * Wraps a list of HotAppVo entries under recommendAppList, with one getter and setter that share
 * the same list reference.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class HotAppListVo extends BaseVo{

	private ArrayList<HotAppVo> recommendAppList;

	public ArrayList<HotAppVo> getRecommendAppList() {
		return recommendAppList;
	}

	public void setRecommendAppList(ArrayList<HotAppVo> recommendAppList) {
		this.recommendAppList = recommendAppList;
	}

	
}
