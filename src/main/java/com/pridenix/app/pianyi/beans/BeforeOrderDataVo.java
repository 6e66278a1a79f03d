/*
 * Carries the data shown before an order is placed: the usable coupons plus the coupon state,
 * invoice flag, order price, pay type, product detail and send amount. Apart from the coupon list,
 * every value is a string. Each accessor pair reads or writes one field, with no checks and no
 * conversion.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class BeforeOrderDataVo extends BaseVo {

	
	/** 可以使用的优惠片 */
	private ArrayList<BeforeOrderDataItemVo> couponList;
	/**
	 * Kept as text, so any numeric or flag meaning has to be parsed by the caller; an unset value
	 * stays null.
	 */
	private String couponState;
	private String isInvoice;
	private String orderPrice;
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	/**
	 * Declared after the orderPrice accessors, but it is an ordinary field like the others and
	 * stays null until setPayType runs.
	 */
	private String payType;
	private String pruductsDetail;
	private String sendAmount;
	
	public ArrayList<BeforeOrderDataItemVo> getCouponList() {
		return couponList;
	}
	public void setCouponList(ArrayList<BeforeOrderDataItemVo> couponList) {
		this.couponList = couponList;
	}
	public String getCouponState() {
		return couponState;
	}
	public void setCouponState(String couponState) {
		this.couponState = couponState;
	}
	public String getIsInvoice() {
		return isInvoice;
	}
	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPruductsDetail() {
		return pruductsDetail;
	}
	public void setPruductsDetail(String pruductsDetail) {
		this.pruductsDetail = pruductsDetail;
	}
	public String getSendAmount() {
		return sendAmount;
	}
	public void setSendAmount(String sendAmount) {
		this.sendAmount = sendAmount;
	}
	
	
	
}
