/*
 * Holds the city selection list as an ArrayList of CitySelectVo under the name data, and has no
 * other state.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：城市选择列表
 */
public class CitySelectListVo extends BaseVo{

	private ArrayList<CitySelectVo> data;

	public ArrayList<CitySelectVo> getData() {
		return data;
	}

	public void setData(ArrayList<CitySelectVo> data) {
		this.data = data;
	}


	
}
