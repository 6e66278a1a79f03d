package com.pridenix.app.pianyi.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class FlyUtil {

	/**
	 * 从 activity 打开 intent 指定的页面
	 */
	public static void intentForward(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
