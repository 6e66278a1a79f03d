/*
 * Holds a server reply, with its result code inherited from BaseVo, listing a city's areas and its
 * popular shop areas.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：城市的区域和商区
 */
public class AreaAndShopAreaVo extends BaseVo {

	/** 区域，每个区域带着它的商区 */
	private ArrayList<AreaVo> areaList;
	/** 热门商区 */
	private ArrayList<ShopAreaVo> hostShopareaList;

	public ArrayList<AreaVo> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<AreaVo> areaList) {
		this.areaList = areaList;
	}

	/**
	 * Returns the stored list reference. It is null if nothing was set.
	 */
	public ArrayList<ShopAreaVo> getHostShopareaList() {
		return hostShopareaList;
	}

	public void setHostShopareaList(ArrayList<ShopAreaVo> hostShopareaList) {
		this.hostShopareaList = hostShopareaList;
	}

}
