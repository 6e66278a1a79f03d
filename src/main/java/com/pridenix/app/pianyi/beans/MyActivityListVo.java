/*
 * Wraps the activityList of MyActivityItemVo entries; until setActivityList is called the getter
 * returns null, not an empty list.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class MyActivityListVo extends BaseVo {

	private ArrayList<MyActivityItemVo> activityList;

	public ArrayList<MyActivityItemVo> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<MyActivityItemVo> activityList) {
		this.activityList = activityList;
	}

}
