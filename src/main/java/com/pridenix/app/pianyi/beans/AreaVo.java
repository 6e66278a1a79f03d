/*
 * Holds one area with its id, name, parent id and the shop areas inside it. All ids are kept as
 * text.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：区域及其商区
 */
public class AreaVo {

	/** 数字 id 的文本 */
	private String areaId;
	/** 区域名称 */
	private String area;
	/** 上级区域 id，数字的文本 */
	private String father;
	private ArrayList<ShopAreaVo> shopareaList;

	/**
	 * Matching this id against another area's father is a string comparison, so both must be
	 * written the same way. For example, "07" does not equal "7".
	 */
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}

	/**
	 * Returns the list itself and is null until set.
	 */
	public ArrayList<ShopAreaVo> getShopareaList() {
		return shopareaList;
	}

	public void setShopareaList(ArrayList<ShopAreaVo> shopareaList) {
		this.shopareaList = shopareaList;
	}

}
