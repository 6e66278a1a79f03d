/*
 * Holds the details of one seat booking as strings: who booked, with which owner, when, for how
 * many people, with what note, and its processing state. Each field has a plain getter and setter
 * with no checks, so any value, including null, is stored as given.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：订座详情
 */
public class OrderDetailVo extends BaseVo {

	private String ownerId;
	private String ownerName;
	private String userName;
	/** "0" 为先生 */
	private String sex;
	private String phone;
	/** 订座时间 */
	private String seatTitme;
	/**
	 * The party size is kept as text and is never parsed here. Callers that need a number must
	 * parse it themselves and handle blank or non-numeric values.
	 */
	private String seatPeople;
	private String note;
	/** "0" 到 "5" */
	private String operationState;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSeatTitme() {
		return seatTitme;
	}

	public void setSeatTitme(String seatTitme) {
		this.seatTitme = seatTitme;
	}

	public String getSeatPeople() {
		return seatPeople;
	}

	public void setSeatPeople(String seatPeople) {
		this.seatPeople = seatPeople;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOperationState() {
		return operationState;
	}

	public void setOperationState(String operationState) {
		this.operationState = operationState;
	}

}
