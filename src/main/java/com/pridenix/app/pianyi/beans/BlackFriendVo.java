/*
 * Carries one string flag saying whether a friend is blacklisted, and extends RootVo with a plain
 * getter and setter.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述:是否是黑名单
 */
public class BlackFriendVo extends RootVo {
	private static final long serialVersionUID = 1L;
	/** 类描述:是否是黑名单 1是 0否 */
	private String isBlack;

	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

}
