/*
 * Wraps a list of DateDetailCommentVo under result; the fixed serialVersionUID keeps serialized
 * copies readable as long as the fields stay compatible.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class DateDetailCommentResultVo extends RootVo{
	private static final long serialVersionUID = 4047694357855650538L;
	/** 类描述:result */
	private ArrayList<DateDetailCommentVo> result;

	public ArrayList<DateDetailCommentVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<DateDetailCommentVo> result) {
		this.result = result;
	}
	
}
