/*
 * Public callback through which the cascading menu hands over the selected MenuItem.
 */
package com.pridenix.app.pianyi.food;

/**
 * 级联菜单回调接口
 */
public interface CascadingMenuViewOnSelectListener {
	public void getValue(MenuItem item);
}
