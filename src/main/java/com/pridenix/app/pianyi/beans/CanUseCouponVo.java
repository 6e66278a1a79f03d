/*
 * Pairs a count string with a list of CanUseCouponListVo entries; the count is stored as given and
 * is not derived from the list.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class CanUseCouponVo extends BaseVo {
	
	private String totalNum;
	
	private ArrayList<CanUseCouponListVo> couponList;

	/**
	 * These accessors name the property total, not totalNum, so anything that maps by getter or
	 * setter name sees total.
	 */
	public String getTotal() {
		return totalNum;
	}

	public void setTotal(String totalNum) {
		this.totalNum = totalNum;
	}

	public ArrayList<CanUseCouponListVo> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<CanUseCouponListVo> couponList) {
		this.couponList = couponList;
	}

	
	

}
