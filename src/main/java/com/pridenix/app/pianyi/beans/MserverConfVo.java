/*
 * Holds delivery-service settings as strings: minimum order amount, order cap, delivery area,
 * service id, delivery days and time slots, plus timeState, payType and upAmount, which the header
 * comment does not cover. The trailing comment shows a sample whose keys match the field names.
 */
package com.pridenix.app.pianyi.beans;

/**

此类封装 ：
	起送金额  sendAmount "8"
	订单金额上限  orderLimit  "20"
	送货范围  serverScope  "即墨市内"
	配送配置  serverId "1"
	周几可以送货 serverWeek "周六、周日"
	送货时间 serverTime "（8:00-9:00）、（10:00-17:00）、（20:00-23:00）"
*/
public class MserverConfVo extends BaseVo {

	/**
	 * Per the trailing sample, "0" marks service time and "1" marks outside it; being a String, it
	 * must be compared with "0".equals(...) rather than ==.
	 */
	private String timeState;
	
	/**
	 * Amount fields are strings: comparing "8" and "20" as text puts "20" first, so parse them to
	 * 8 and 20 before checking an order against the minimum and the cap.
	 */
	private String orderLimit;
	
	private String payType;
	
	private String upAmount;
	
	private String sendAmount;
	
	private String serverId;
	
	private String serverScope;
	
	private String serverTime;
	
	private String serverWeek;

	public String getTimeState() {
		return timeState;
	}

	public void setTimeState(String timeState) {
		this.timeState = timeState;
	}

	public String getOrderLimit() {
		return orderLimit;
	}

	public void setOrderLimit(String orderLimit) {
		this.orderLimit = orderLimit;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getSendAmount() {
		return sendAmount;
	}

	public void setSendAmount(String sendAmount) {
		this.sendAmount = sendAmount;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerScope() {
		return serverScope;
	}

	public void setServerScope(String serverScope) {
		this.serverScope = serverScope;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getServerWeek() {
		return serverWeek;
	}

	public void setServerWeek(String serverWeek) {
		this.serverWeek = serverWeek;
	}

	public String getUpAmount() {
		return upAmount;
	}

	public void setUpAmount(String upAmount) {
		this.upAmount = upAmount;
	}
	
	
	
	
	
	
	/*"response": {
			"timeState",//是否为服务时间0：是 1：否
			"sendAmount":8,起送金额
			"orderLimit":20,订单金额上限
			"serverScope":"即墨市内",送货范围
			"serverId":1, 配送配置
			"serverWeek":"周六、周日", 周几可以送货
			"serverTime":"（8:00-9:00）、（10:00-17:00）、（20:00-23:00）" 送货时间
	}*/
	
}
