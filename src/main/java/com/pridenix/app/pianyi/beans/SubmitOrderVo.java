/*
 * Holds three strings, order_num, spending and sign, with plain accessors; spending is text, so a
 * value such as "100" must be parsed before arithmetic. The fixed serialVersionUID applies only if
 * BaseVo makes the type Serializable.
 */
package com.pridenix.app.pianyi.beans;

public class SubmitOrderVo extends BaseVo {
	
	private static final long serialVersionUID = 1L;
	
	private String order_num;
		
	private String spending;
	
	
	private String sign;

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getSpending() {
		return spending;
	}

	public void setSpending(String spending) {
		this.spending = spending;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
