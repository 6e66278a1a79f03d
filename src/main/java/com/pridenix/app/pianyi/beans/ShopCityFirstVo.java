/*
 * Bundles three lists, ShopWareList items in list, ShopWareTypeVo entries in fenlei and ImageVo
 * entries in lunbo, together with host, count and pages as strings. Each list is null until its
 * setter runs.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class ShopCityFirstVo extends BaseVo{

	private String  host;
	private ArrayList<ShopWareList> list;
	private ArrayList<ShopWareTypeVo> fenlei;
	private ArrayList<ImageVo> lunbo;
	/**
	 * count and pages are strings, so a value such as "5" must be parsed before it is compared
	 * with a page index.
	 */
	private String   count;
	private String   pages;
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public ArrayList<ShopWareList> getList() {
		return list;
	}
	public void setList(ArrayList<ShopWareList> list) {
		this.list = list;
	}
	public ArrayList<ShopWareTypeVo> getFenlei() {
		return fenlei;
	}
	public void setFenlei(ArrayList<ShopWareTypeVo> fenlei) {
		this.fenlei = fenlei;
	}
	public ArrayList<ImageVo> getLunbo() {
		return lunbo;
	}
	public void setLunbo(ArrayList<ImageVo> lunbo) {
		this.lunbo = lunbo;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	
	
}
