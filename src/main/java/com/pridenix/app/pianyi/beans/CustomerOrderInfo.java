/*
 * Holds one row of the user's delivery order list: order id, merchant, amount paid, creation time,
 * read flag and finish state.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我的外卖订单列表中的一项
 */
public class CustomerOrderInfo {

	private String orderId;
	/** 商家名称 */
	private String ownerName;
	/** 实付金额 */
	private String actualPrice;
	private String createTime;
	/** "0" 未读，"1" 已读，可能为空 */
	private String readFlag;
	/** 0 待确认，1 已接单，2 已取消，3 已关闭，4 已完成 */
	private int orderFinishState;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Compare with "1".equals(getReadFlag()) so that a null flag counts as unread rather than
	 * throwing.
	 */
	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * An int here, while OrderContentVo keeps the same field as text. So compare with 4 here but
	 * with "4" there. It reads 0 if never set, which is the same value as awaiting confirmation.
	 */
	public int getOrderFinishState() {
		return orderFinishState;
	}

	public void setOrderFinishState(int orderFinishState) {
		this.orderFinishState = orderFinishState;
	}

}
