/*
 * Holds one merchant the user has saved. It records the collection record id, merchant id and
 * name, shop area, industry, spending per head, image, star rating and a deleted flag.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我收藏的商家
 */
public class MyFavoritesInfoVo {

	/** 收藏记录 id */
	private String collectinoId;
	private String ownerId;
	private String ownerName;
	private String shopArea;
	private String industry;
	/** 人均消费 */
	private String consumption;
	private String shopImageUrl;
	/** 星级 1 到 5 */
	private int level;
	/** "1" 表示商家已不存在 */
	private String deleteflag;

	public String getCollectinoId() {
		return collectinoId;
	}

	public void setCollectinoId(String collectinoId) {
		this.collectinoId = collectinoId;
	}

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

	public String getShopArea() {
		return shopArea;
	}

	public void setShopArea(String shopArea) {
		this.shopArea = shopArea;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	public String getShopImageUrl() {
		return shopImageUrl;
	}

	public void setShopImageUrl(String shopImageUrl) {
		this.shopImageUrl = shopImageUrl;
	}

	/**
	 * An int that reads 0 when never set, which lies outside the 1 to 5 star range.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Test with "1".equals(getDeleteflag()), so that a null flag counts as the merchant still
	 * existing.
	 */
	public String getDeleteflag() {
		return deleteflag;
	}

	public void setDeleteflag(String deleteflag) {
		this.deleteflag = deleteflag;
	}

}
