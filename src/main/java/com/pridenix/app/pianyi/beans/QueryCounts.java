/*
 * Holds two string values, seatOrderIsRead and orderIsRead, with plain accessors; as strings, any
 * count they carry must be parsed before comparison or arithmetic.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 查询所有物品的订单和电影订单的数目
 *
 */
public class QueryCounts extends BaseVo {

	private String seatOrderIsRead;
	private String orderIsRead;
	
	public String getSeatOrderIsRead() {
		return seatOrderIsRead;
	}
	public void setSeatOrderIsRead(String seatOrderIsRead) {
		this.seatOrderIsRead = seatOrderIsRead;
	}
	public String getOrderIsRead() {
		return orderIsRead;
	}
	public void setOrderIsRead(String orderIsRead) {
		this.orderIsRead = orderIsRead;
	}
	
}
