/*
 * Carries two strings, random and timephone, on top of BaseVo, with plain accessors that store and
 * return the values unchanged.
 */
package com.pridenix.app.pianyi.beans;

public class ModifyPhoneVo extends BaseVo {
	
	private String random;
	
	private String timephone;

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getTimephone() {
		return timephone;
	}

	public void setTimephone(String timephone) {
		this.timephone = timephone;
	}


	

}
