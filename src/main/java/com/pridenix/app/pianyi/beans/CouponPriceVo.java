/*
 * Holds three price strings for a seat order: actualPrice, orderPrice and salePrice. None is
 * computed from the others, so any arithmetic has to parse them first.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：选座订单查看费用success
 */
public class CouponPriceVo extends BaseVo {

	
	private String actualPrice;
	
	private String orderPrice;
	
	private String salePrice;

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	
	
}
