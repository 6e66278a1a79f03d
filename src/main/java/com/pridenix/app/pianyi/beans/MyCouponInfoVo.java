/*
 * Holds one of the user's coupons: coupon id, code id, name, merchant, use state and validity
 * period, all as text.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我的优惠券
 */
public class MyCouponInfoVo {

	private String couponId;
	/**
	 * Kept separate from couponId; the two are stored and returned independently.
	 */
	private String couponCodeId;
	private String couponName;
	private String merchantName;
	/** "0" 未使用 */
	private String state;
	private String validBeginTime;
	private String validEndTime;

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

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * Only "0" has a stated meaning. Test with "0".equals(getState()) so that a null state is not
	 * taken as unused.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The validity bounds are text, and nothing here checks them against the current time, so any
	 * expiry test falls to the caller.
	 */
	public String getValidBeginTime() {
		return validBeginTime;
	}

	public void setValidBeginTime(String validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}

}
