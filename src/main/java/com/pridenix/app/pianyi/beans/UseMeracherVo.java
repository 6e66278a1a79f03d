/*
 * Holds one merchant an activity applies to: its id, name, address and phone. Each is a string
 * with a plain getter and setter that store values as given, null included.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：活动适用的商家
 */
public class UseMeracherVo {

	private String merchantId;
	private String merchantName;
	private String merchantAddress;
	/**
	 * Kept as text, so leading zeros and separators are preserved.
	 */
	private String merchantPhone;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getMerchantPhone() {
		return merchantPhone;
	}

	public void setMerchantPhone(String merchantPhone) {
		this.merchantPhone = merchantPhone;
	}

}
