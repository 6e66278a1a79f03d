/*
 * Describes one entry in the user's seat-booking list: its id, the owner name, the booker's name,
 * sex and phone, the booking time and party size, two state codes and a read flag. All are kept as
 * strings with plain accessors.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我的订座
 */
public class PersonCenterMyseatInfoVo {

	/**
	 * The only id field in this entry. It identifies the booking itself, not the owner.
	 */
	private String seatId;
	private String ownerName;
	private String userName;
	/** "1" 为先生 */
	private String sex;
	private String phone;
	/** 订座时间 */
	private String seatTitme;
	private String seatPeople;
	/**
	 * Separate from operationState. Its values are not listed here, so code that branches on it
	 * should not assume the "0" to "4" range of operationState.
	 */
	private String seatState;
	/** "0" 到 "4" */
	private String operationState;
	/** "0" 未读，可能为空 */
	private String readFlag;

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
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

	public String getSeatState() {
		return seatState;
	}

	public void setSeatState(String seatState) {
		this.seatState = seatState;
	}

	public String getOperationState() {
		return operationState;
	}

	public void setOperationState(String operationState) {
		this.operationState = operationState;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

}
