/*
 * Holds one coupon that a merchant offers: an id, a name and the start and end of its validity
 * period.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：商家的优惠券
 */
public class FoodCoupenItemVo {

	private String couponId;
	private String couponName;
	private String validBeginTime;
	private String validEndTime;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	/**
	 * Both validity bounds are text, kept in whatever form they arrive. Nothing here parses them
	 * or checks that the start comes before the end.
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
