/*
 * Holds four strings, cityId, parentareaId, shopareaId and shopareaName, each stored and returned
 * unchanged. Only ids are held, not references, so resolving a parentareaId to another ShopAreaVo
 * is left to the caller.
 */
package com.pridenix.app.pianyi.beans;

public class ShopAreaVo extends BaseVo {

	
	
	private String cityId;
	private String parentareaId;
	private String shopareaId;
	private String shopareaName;
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getParentareaId() {
		return parentareaId;
	}
	public void setParentareaId(String parentareaId) {
		this.parentareaId = parentareaId;
	}
	public String getShopareaId() {
		return shopareaId;
	}
	public void setShopareaId(String shopareaId) {
		this.shopareaId = shopareaId;
	}
	public String getShopareaName() {
		return shopareaName;
	}
	public void setShopareaName(String shopareaName) {
		this.shopareaName = shopareaName;
	}
	
}
