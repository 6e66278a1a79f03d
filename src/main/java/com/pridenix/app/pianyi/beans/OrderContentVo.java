/*
 * Holds the full details of one delivery order, with the result code from BaseVo. It covers the
 * order number, merchant and phone, items, payment mode and state, finish state, invoice, remark,
 * delivery address, contact, amounts and creation time. Every value, including states and prices,
 * is text. Callers therefore compare codes by string equality and parse amounts before adding
 * them. The finish state here is text, while CustomerOrderInfo keeps it as an int.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：外卖订单详情
 */
public class OrderContentVo extends BaseVo {

	/** 订单号 */
	private String orderCode;
	private String ownerName;
	private String ownerPhone;
	/** 菜品和价格，如 "A:12:B:8" */
	private String channelContentDetail;
	/** "1" 在线支付，"2" 货到付款 */
	private String payMode;
	/** "0" 未支付，"1" 支付中，"2" 已支付，"3" 支付失败 */
	private String payState;
	/** "0" 到 "5" */
	private String orderFinishState;
	private String invoiceDetail;
	private String remark;
	private String sendAddr;
	private String linkman;
	private String linkmanSex;
	private String linkmanPhone;
	/** 金额都是小数的文本，如 "12.5" */
	private String actualPrice;
	private String orderPrice;
	private String sendPrice;
	private String salePrice;
	private String createTime;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	/**
	 * Names and prices alternate, separated by colons. Splitting on ":" and reading the parts in
	 * pairs turns "A:12:B:8" into A at 12 and B at 8.
	 */
	public String getChannelContentDetail() {
		return channelContentDetail;
	}

	public void setChannelContentDetail(String channelContentDetail) {
		this.channelContentDetail = channelContentDetail;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	/**
	 * Compare with "2".equals(getPayState()) so that a null state is never read as paid.
	 */
	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getOrderFinishState() {
		return orderFinishState;
	}

	public void setOrderFinishState(String orderFinishState) {
		this.orderFinishState = orderFinishState;
	}

	public String getInvoiceDetail() {
		return invoiceDetail;
	}

	public void setInvoiceDetail(String invoiceDetail) {
		this.invoiceDetail = invoiceDetail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSendAddr() {
		return sendAddr;
	}

	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkmanSex() {
		return linkmanSex;
	}

	public void setLinkmanSex(String linkmanSex) {
		this.linkmanSex = linkmanSex;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}

	/**
	 * When summing amounts, parse them with new BigDecimal(...) rather than double. As doubles,
	 * 0.1 plus 0.2 gives 0.30000000000000004, while BigDecimal gives 0.3.
	 */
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

	public String getSendPrice() {
		return sendPrice;
	}

	public void setSendPrice(String sendPrice) {
		this.sendPrice = sendPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
