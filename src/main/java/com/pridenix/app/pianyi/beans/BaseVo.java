/*
 * Serves as the base class for server replies. Subclasses inherit the result code and description
 * and become Serializable through it.
 */
package com.pridenix.app.pianyi.beans;

import java.io.Serializable;

/**
 * 服务器返回数据的基类：rescode 为结果码（"0000" 表示成功），resdesc 为结果说明
 */
public class BaseVo implements Serializable {

	/**
	 * Declared only here. Subclasses that add fields declare none, so each of them gets a computed
	 * default.
	 */
	private static final long serialVersionUID = 1L;

	/** 结果码，"0000" 表示成功 */
	private String rescode;

	/** 结果说明 */
	private String resdesc;

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getResdesc() {
		return resdesc;
	}

	public void setResdesc(String resdesc) {
		this.resdesc = resdesc;
	}
}
