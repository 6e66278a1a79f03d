/*
 * Holds one merchant that a coupon applies to: id, name, address and phone number, all kept as
 * unchecked text.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：优惠券适用的商家
 */
public class CouponMerchantVo {

	private String merchantId;
	private String merchantName;
	private String address;
	private String phone;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Kept as text, so leading zeros and separators stay exactly as they arrived.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
