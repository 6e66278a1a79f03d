/*
 * Holds a set of CanUseMerchantListInfoVo entries, typed as List, plus a totalNum string. The
 * count is set on its own and is never derived from the list's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class CanUseMerchantListVo extends BaseVo{

	private static final long serialVersionUID = 1L;
	private List<CanUseMerchantListInfoVo> couponList;
	private String totalNum;
	
	public List<CanUseMerchantListInfoVo> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<CanUseMerchantListInfoVo> couponList) {
		this.couponList = couponList;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
}
