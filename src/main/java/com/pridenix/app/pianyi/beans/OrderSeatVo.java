/*
 * Adds one string, seatOrderId, to BaseVo, with plain accessors and no validation.
 */
package com.pridenix.app.pianyi.beans;

public class OrderSeatVo extends BaseVo {

	private String seatOrderId;

	public String getSeatOrderId() {
		return seatOrderId;
	}

	public void setSeatOrderId(String seatOrderId) {
		this.seatOrderId = seatOrderId;
	}
	
}
