/*
 * Holds three strings, autoid, integral and ucenterId, on top of BaseVo; integral is kept as text,
 * so a value such as "120" must be parsed before arithmetic.
 */
package com.pridenix.app.pianyi.beans;

public class LoginVo extends BaseVo{
	
	private String autoid;
	
	private String integral;
	
	private String ucenterId;

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getUcenterId() {
		return ucenterId;
	}

	public void setUcenterId(String ucenterId) {
		this.ucenterId = ucenterId;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

}
