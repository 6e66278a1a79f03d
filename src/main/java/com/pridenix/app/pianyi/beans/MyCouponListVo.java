/*
 * Pairs couponList with an int total; an unset total reads as 0, so it cannot be told apart from a
 * reported zero.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class MyCouponListVo extends BaseVo{

	private List<MyCouponInfoVo> couponList;
	private int total;
	public List<MyCouponInfoVo> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<MyCouponInfoVo> couponList) {
		this.couponList = couponList;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	
}
