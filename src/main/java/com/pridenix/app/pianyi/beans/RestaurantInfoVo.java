/*
 * Holds a merchant's profile on top of the fields inherited from BaseVo: contact details, image,
 * area, price and hours, description, map position, service flags, a share-link prefix, and the
 * latest comment with its author. Every value is a string with a plain getter and setter. Numbers
 * such as lat and lng must be parsed by the caller, and flags are compared as text.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：商家信息
 */
public class RestaurantInfoVo extends BaseVo {

	private String name;
	private String address;
	private String phone;
	private String imageUrl;
	private String shopAreaName;
	/** 人均消费 */
	private String perConsumption;
	/** 营业时间 */
	private String hourstime;
	private String businessDesc;
	/** 纬度，小数的文本 */
	private String lat;
	/** 经度，小数的文本 */
	private String lng;
	/** "0" 提供订座 */
	private String provideServiceOrder;
	/** "0" 提供外卖 */
	private String provideServiceTakeout;
	/**
	 * No value meaning is given for this flag; unlike the two service flags, nothing here says
	 * which string means yes.
	 */
	private String haveMicroPortal;
	/** 分享链接的地址前缀 */
	private String merchantPrefix;
	/** 最新点评，没有时为空串 */
	private String commentContent;
	/** 点评人 */
	private String customerName;
	/**
	 * This and ucenterId are two separate identifiers of the comment author, both kept as text.
	 */
	private String customerId;
	private String ucenterId;
	/** 点评人头像 */
	private String icon;
	/** 点评时间 */
	private String createTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShopAreaName() {
		return shopAreaName;
	}

	public void setShopAreaName(String shopAreaName) {
		this.shopAreaName = shopAreaName;
	}

	public String getPerConsumption() {
		return perConsumption;
	}

	public void setPerConsumption(String perConsumption) {
		this.perConsumption = perConsumption;
	}

	public String getHourstime() {
		return hourstime;
	}

	public void setHourstime(String hourstime) {
		this.hourstime = hourstime;
	}

	public String getBusinessDesc() {
		return businessDesc;
	}

	public void setBusinessDesc(String businessDesc) {
		this.businessDesc = businessDesc;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getProvideServiceOrder() {
		return provideServiceOrder;
	}

	public void setProvideServiceOrder(String provideServiceOrder) {
		this.provideServiceOrder = provideServiceOrder;
	}

	public String getProvideServiceTakeout() {
		return provideServiceTakeout;
	}

	public void setProvideServiceTakeout(String provideServiceTakeout) {
		this.provideServiceTakeout = provideServiceTakeout;
	}

	public String getHaveMicroPortal() {
		return haveMicroPortal;
	}

	public void setHaveMicroPortal(String haveMicroPortal) {
		this.haveMicroPortal = haveMicroPortal;
	}

	public String getMerchantPrefix() {
		return merchantPrefix;
	}

	public void setMerchantPrefix(String merchantPrefix) {
		this.merchantPrefix = merchantPrefix;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getUcenterId() {
		return ucenterId;
	}

	public void setUcenterId(String ucenterId) {
		this.ucenterId = ucenterId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
