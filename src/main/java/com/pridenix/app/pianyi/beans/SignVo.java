/*
 * Carries the signed order string; the getter returns it unchanged.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：支付签名
 */
public class SignVo extends BaseVo {

	/** 签好名的订单信息，交给支付 SDK */
	private String signed;

	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

}
