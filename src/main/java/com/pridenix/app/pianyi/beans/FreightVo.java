/*
 * Carries a single freight amount as a string, which stays null until set.
 */
package com.pridenix.app.pianyi.beans;

public class FreightVo extends BaseVo {
	/** 运费 */
	private String freight;

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

}
