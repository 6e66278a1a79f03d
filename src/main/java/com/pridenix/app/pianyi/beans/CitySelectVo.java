/*
 * Holds one selectable city as an id and a name, both text, with no other state or logic.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：可选城市
 */
public class CitySelectVo {

	private String cityId;
	/** 城市名称 */
	private String city;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
