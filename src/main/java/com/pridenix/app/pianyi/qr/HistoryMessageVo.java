/*
 * Holds one scan-history entry. fastjson writes it to JSON and reads it back through these getters
 * and setters, so field and accessor names set the stored keys.
 */
package com.pridenix.app.pianyi.qr;

/**
 * 类描述：扫码历史记录
 */
public class HistoryMessageVo {

	/** "1" 网址，"2" 文本 */
	private String type;
	/** 扫到的内容 */
	private String content;
	/**
	 * The full year from Calendar.YEAR.
	 */
	private int year;
	/** 1 到 12 */
	private int month;
	/**
	 * The day of the month, starting at 1.
	 */
	private int day;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

}
