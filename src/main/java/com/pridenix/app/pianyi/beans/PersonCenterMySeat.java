/*
 * Holds one page of the user's seat bookings as PersonCenterMyseatInfoVo entries, together with
 * the total page count, a customer phone and the user's grade, all on top of BaseVo's fields.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

/**
 * 类描述：我的订座列表
 */
public class PersonCenterMySeat extends BaseVo {

	/**
	 * Null until it is set, so callers that iterate it must check for null first.
	 */
	private List<PersonCenterMyseatInfoVo> seatOrderList;
	/** 总页数 */
	private String count;
	private String customerPhone;
	/** 用户等级，数字的文本，可能为空 */
	private String grade;

	public List<PersonCenterMyseatInfoVo> getSeatOrderList() {
		return seatOrderList;
	}

	public void setSeatOrderList(List<PersonCenterMyseatInfoVo> seatOrderList) {
		this.seatOrderList = seatOrderList;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

}
