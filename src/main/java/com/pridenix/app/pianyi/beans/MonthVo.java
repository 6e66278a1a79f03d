/*
 * Holds the name of one month in the program video list.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：节目视频的月份
 */
public class MonthVo {

	private String monthName;

	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

}
