package com.pridenix.app.pianyi.food;

import java.util.ArrayList;

/**
 * 级联菜单项
 * 
 * One row of the two-level menu. A first-level row carries its second-level rows in
 * childMenuItems. industryClassifyId and parentId hold whatever ids the building screen gives
 * (a category, an area, a shop area or a radius), and the screen reads them back when the row is
 * picked.
 */
public class MenuItem {
	/** 是否有下一级菜单: true for a first-level row that opens its children in the second column. */
	private boolean hasChild;
	/** 名称 */
	private String name;
	private int industryClassifyId;
	private int parentId;
	/** 子菜单 */
	private ArrayList<MenuItem> childMenuItems;

	public MenuItem(boolean hasChild, String name, int industryClassifyId,
			int parentId, ArrayList<MenuItem> childMenuItems) {
		this.hasChild = hasChild;
		this.name = name;
		this.industryClassifyId = industryClassifyId;
		this.parentId = parentId;
		this.childMenuItems = childMenuItems;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public String getName() {
		return name;
	}

	public int getIndustryClassifyId() {
		return industryClassifyId;
	}

	public int getParentId() {
		return parentId;
	}

	public ArrayList<MenuItem> getChildMenuItems() {
		return childMenuItems;
	}
}
