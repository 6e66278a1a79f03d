/*
 * Wraps the blacklist as a list of BlackListItem entries in a RootVo subclass; result stays null
 * until setResult is called.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：黑名单列表
 */
public class BlackListVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/** 类描述:data */
	private ArrayList<BlackListItem> result;	

	public ArrayList<BlackListItem> getResult() {
		return result;
	}

	public void setResult(ArrayList<BlackListItem> result) {
		this.result = result;
	}

}
