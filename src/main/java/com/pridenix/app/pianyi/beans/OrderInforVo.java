/*
 * Holds a single orderInfor string over BaseVo, stored and returned unchanged.
 */
package com.pridenix.app.pianyi.beans;

public class OrderInforVo extends BaseVo{

	private String orderInfor;

	public String getOrderInfor() {
		return orderInfor;
	}

	public void setOrderInfor(String orderInfor) {
		this.orderInfor = orderInfor;
	}
	
}
