/*
 * Holds one page of the user's delivery orders and the total page count, plus the result code from
 * BaseVo.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

/**
 * 类描述：我的外卖订单列表
 */
public class CustomerOrderList extends BaseVo {

	private List<CustomerOrderInfo> orderList;
	/** 总页数 */
	private int count;

	public List<CustomerOrderInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<CustomerOrderInfo> orderList) {
		this.orderList = orderList;
	}

	/**
	 * Reads 0 when never set.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
