/*
 * Holds a page of take-out coupons as FoodCoupenItemVo entries plus a totalNum string; the count
 * is stored as given, not taken from the list's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/** 
* 类描述：外卖代金卷实体类
*/
public class FoodCoupenVo extends BaseVo {
	
	private ArrayList<FoodCoupenItemVo> couponList;
	
	private String totalNum;

	public ArrayList<FoodCoupenItemVo> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<FoodCoupenItemVo> couponList) {
		this.couponList = couponList;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	
	

}
