/*
 * Holds two strings, umpay and alipay, with plain accessors that store and return them unchanged.
 */
package com.pridenix.app.pianyi.beans;

public class PayTypeVo extends BaseVo {

	private String umpay;
	private String alipay;
	
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getUmpay() {
		return umpay;
	}
	public void setUmpay(String umpay) {
		this.umpay = umpay;
	}
	
}
