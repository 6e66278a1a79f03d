/*
 * Holds one search-history entry: the text that was searched, read and set through accessors.
 */
package com.pridenix.app.pianyi.searchServer;

/**
 * 类描述：搜索历史记录
 */
public class LoanSearchHistoryRecordBean {

	/** 搜索的文字 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
