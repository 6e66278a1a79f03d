/*
 * Wraps a list of DateListDetailVo under result in a RootVo subclass, with a fixed
 * serialVersionUID and plain accessors.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class DateResultVo extends RootVo{
	private static final long serialVersionUID = -8429381814507736200L;
	
	/** 类描述:result */
	private ArrayList<DateListDetailVo> result;

	public ArrayList<DateListDetailVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<DateListDetailVo> result) {
		this.result = result;
	}

}
