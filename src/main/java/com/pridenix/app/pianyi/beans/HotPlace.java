/*
 * Describes one place by name, a count, a price, an address and a coordinate, all as strings. It
 * implements Serializable directly rather than through a base class.
 */
package com.pridenix.app.pianyi.beans;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java computes one from the class's shape, so adding or
 * changing fields makes older serialized copies unreadable.
 */
public class HotPlace implements Serializable{
	/**
	 * 类描述：名字
	 */
	private String palceName;
	/**
	 * 类描述：个数
	 */
	private String palceStar;
	private String palcePrice;
	
	/**
	 * 类描述：地址
	 */
	private String palceAddress;
	
	/**
	 * 类描述：坐标
	 */
	private String palceCoord;
	public String getPalceName() {
		return palceName;
	}
	public void setPalceName(String palceName) {
		this.palceName = palceName;
	}
	public String getPalceStar() {
		return palceStar;
	}
	public void setPalceStar(String palceStar) {
		this.palceStar = palceStar;
	}
	public String getPalcePrice() {
		return palcePrice;
	}
	public void setPalcePrice(String palcePrice) {
		this.palcePrice = palcePrice;
	}
	public String getPalceAddress() {
		return palceAddress;
	}
	public void setPalceAddress(String palceAddress) {
		this.palceAddress = palceAddress;
	}
	public String getPalceCoord() {
		return palceCoord;
	}
	public void setPalceCoord(String palceCoord) {
		this.palceCoord = palceCoord;
	}
	
}
