/*
 * Wraps a single IndentDetailVo under info, not a list, in a BaseVo subclass.
 */
package com.pridenix.app.pianyi.beans;

public class IndentDetailListVo extends BaseVo {

	
	private static final long serialVersionUID = 1L;
	
	private IndentDetailVo info;

	public IndentDetailVo getInfo() {
		return info;
	}

	public void setInfo(IndentDetailVo info) {
		this.info = info;
	}


	
}
