/*
 * Groups one year's name with the list of its MonthVo entries. The setter keeps the caller's
 * ArrayList itself, so later changes to that list show through the getter.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：节目视频的年份及其月份
 */
public class YearVo {

	private String yearName;
	private ArrayList<MonthVo> monthList;

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public ArrayList<MonthVo> getMonthList() {
		return monthList;
	}

	public void setMonthList(ArrayList<MonthVo> monthList) {
		this.monthList = monthList;
	}

}
