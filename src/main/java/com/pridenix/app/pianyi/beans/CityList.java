/*
 * Wraps a list of cities and defines City, which has an id, a name and an initials key.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：assets/cityList.json 中的城市列表
 */
public class CityList {

	private ArrayList<City> cityList;

	/**
	 * Returns the list itself and is null until set.
	 */
	public ArrayList<City> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<City> cityList) {
		this.cityList = cityList;
	}

	/**
	 * 一个城市
	 */
	public static class City {

		private String cityId;
		/** 城市名称 */
		private String city;
		/** 城市名的拼音首字母，小写，如 "bj" */
		private String jp;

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

		/**
		 * Stored in lower case, so typed input must be lower-cased before it is matched against
		 * this key.
		 */
		public String getJp() {
			return jp;
		}

		public void setJp(String jp) {
			this.jp = jp;
		}

	}

}
