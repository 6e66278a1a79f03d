/*
 * Holds a winner's customer id, ucenter id and image path as strings. Unlike the other beans
 * around it, it extends no class and implements no interface. Its accessors only read or write
 * their own fields.
 */
package com.pridenix.app.pianyi.beans;

public class DrawPeopleVo{
	
	/** 中奖人uid*/
	private String customerId;
	/** 中奖人uid*/
	private String ucenterId;
	/** 中奖人头像*/
	private String userImage;
	
	public String getUcenterId() {
		return ucenterId;
	}
	public void setUcenterId(String ucenterId) {
		this.ucenterId = ucenterId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	
	
	
	
}
