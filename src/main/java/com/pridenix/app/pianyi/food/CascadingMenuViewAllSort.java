/*
 * Package-private callback that receives a clicked View from the cascading menu view.
 */
package com.pridenix.app.pianyi.food;

import android.view.View;

/**
 * 级联菜单回调接口
 */
interface CascadingMenuViewAllSort {
	public void onClick(View item);
}
