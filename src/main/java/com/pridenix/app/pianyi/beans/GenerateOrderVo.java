/*
 * Holds the reply to placing a delivery order: the result code from BaseVo, plus the new order's
 * id and its order number.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：提交外卖订单的结果
 */
public class GenerateOrderVo extends BaseVo {

	private String orderId;
	/** 订单号 */
	private String orderCode;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

}
