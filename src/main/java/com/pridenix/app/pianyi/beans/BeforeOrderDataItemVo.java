/*
 * Holds one coupon offered before an order is placed. Its coupon id, code id and name are each
 * kept as text, with plain accessors.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：下单前可用的优惠券
 */
public class BeforeOrderDataItemVo {

	private String couponId;
	private String couponCodeId;
	private String couponName;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponCodeId() {
		return couponCodeId;
	}

	public void setCouponCodeId(String couponCodeId) {
		this.couponCodeId = couponCodeId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

}
