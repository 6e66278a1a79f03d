/*
 * Wraps a list of ActivityVo entries in a BaseVo subclass; the getter returns the same list the
 * setter stored, not a copy, so a caller's changes show through.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 有木有公益页的list
 */
public class ActivityListVo extends BaseVo {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<ActivityVo> activityList;
	
	public ArrayList<ActivityVo> getActivityList() {
		return activityList;
	}
	public void setActivityList(ArrayList<ActivityVo> activityList) {
		this.activityList = activityList;
	}
}
