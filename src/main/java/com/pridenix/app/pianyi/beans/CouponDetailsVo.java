/*
 * Holds the details of one coupon: code, code image, state, prefix, id, name, creating merchant
 * id, login flag, image path, description and the merchants where it applies. Every value is a
 * string except the merchant list. Each accessor pair only reads or writes one field, so no value
 * is validated or derived from another.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

/**
 * 类描述：选座订单支付代金卷success
 */
public class CouponDetailsVo extends BaseVo {

	/**
	 * Stored separately from couponPrefix, and no accessor here combines the two.
	 */
	private String   couponCode ;
	
	private String couponCodeImg;
	private String state;
	
	private String couponPrefix;
	private String couponId;
	/** 优惠券名称 */
	private String couponName;
	private String createMerchantId;
	/**
	 * A string rather than a boolean, so callers compare text; it stays null until setIsLogin
	 * runs.
	 */
	private String isLogin;
	/** 优惠券图片路径 */
	private String couponUrl;
	private String couponDesc;
	/**
	 * Typed as List rather than ArrayList, so any List implementation can be stored; it is null
	 * until setMerchantsList runs.
	 */
	private List<CouponMerchantVo> merchantsList;
	
	public String getCouponCodeImg() {
		return couponCodeImg;
	}
	public void setCouponCodeImg(String couponCodeImg) {
		this.couponCodeImg = couponCodeImg;
	}
	
	
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCouponPrefix() {
		return couponPrefix;
	}
	public void setCouponPrefix(String couponPrefix) {
		this.couponPrefix = couponPrefix;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public String getCreateMerchantId() {
		return createMerchantId;
	}
	public void setCreateMerchantId(String createMerchantId) {
		this.createMerchantId = createMerchantId;
	}
	public String getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}
	public String getCouponUrl() {
		return couponUrl;
	}
	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}
	public String getCouponDesc() {
		return couponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public List<CouponMerchantVo> getMerchantsList() {
		return merchantsList;
	}
	public void setMerchantsList(List<CouponMerchantVo> merchantsList) {
		this.merchantsList = merchantsList;
	}
	

	
	
	
	
	
	
	
}
