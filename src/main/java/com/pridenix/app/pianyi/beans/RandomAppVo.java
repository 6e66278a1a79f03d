/*
 * Result of asking for a phone verification code. It holds a status string and the code itself,
 * and both getters return them unchanged.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：获取手机验证码的结果
 */
public class RandomAppVo extends BaseVo {

	/** "0" 已注册，"2" 验证码已发送 */
	private String msg;
	/** 验证码 */
	private String random;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

}
