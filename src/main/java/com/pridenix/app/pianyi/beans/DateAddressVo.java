/*
 * Groups two lists on a RootVo subclass: hot businesses as HotBusinessVo and hot addresses as
 * HotAddressVo. Each list is set and read on its own, and either may be null.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class DateAddressVo extends RootVo{
	
	private static final long serialVersionUID = 1L;
	/** 类描述:hotBusiness */
	private ArrayList<HotBusinessVo> hotBusiness;
	/** 类描述:hotAddress */
	private ArrayList<HotAddressVo> hotAddress;	

	public ArrayList<HotBusinessVo> getHotBusiness() {
		return hotBusiness;
	}

	public void setHotBusiness(ArrayList<HotBusinessVo> hotBusiness) {
		this.hotBusiness = hotBusiness;
	}

	public ArrayList<HotAddressVo> getHotAddress() {
		return hotAddress;
	}

	public void setHotAddress(ArrayList<HotAddressVo> hotAddress) {
		this.hotAddress = hotAddress;
	}

}
