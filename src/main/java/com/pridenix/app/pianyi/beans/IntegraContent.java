/*
 * Holds one points record: what the points were for, when they were recorded, how many there were
 * and whether they were added.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：积分记录
 */
public class IntegraContent {

	/** 获得或使用积分的事项 */
	private String actionName;
	/** 时间，毫秒数的文本 */
	private String createDate;
	/** 积分数 */
	private String integral;
	/** "1" 增加积分，其他为扣除 */
	private String type;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Milliseconds as text, so parse it with Long.parseLong. Current times exceed the int limit of
	 * 2147483647 ms.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * Compare with "1".equals(type) so that a null type counts as a deduction.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
