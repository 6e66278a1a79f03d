/*
 * Holds a merchant shown in a video: its id, name, description, address, per-person spend, shop
 * image URL and star level. All are strings with plain accessors.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：视频中出现的商家
 */
public class VideoMerchVo {

	private String ownerId;
	private String ownerName;
	private String ownerDesc;
	private String address;
	/** 人均消费，可能为空串 */
	private String perConsumption;
	private String shopImageUrl;
	/** 星级 "0" 到 "5" */
	private String level;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerDesc() {
		return ownerDesc;
	}

	public void setOwnerDesc(String ownerDesc) {
		this.ownerDesc = ownerDesc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPerConsumption() {
		return perConsumption;
	}

	public void setPerConsumption(String perConsumption) {
		this.perConsumption = perConsumption;
	}

	public String getShopImageUrl() {
		return shopImageUrl;
	}

	public void setShopImageUrl(String shopImageUrl) {
		this.shopImageUrl = shopImageUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
