/*
 * Holds an ArrayList of YearVo entries, null until setYearList stores the caller's list.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class YearListVo extends BaseVo{

	private ArrayList<YearVo> yearList;

	public ArrayList<YearVo> getYearList() {
		return yearList;
	}

	public void setYearList(ArrayList<YearVo> yearList) {
		this.yearList = yearList;
	}
	
}
