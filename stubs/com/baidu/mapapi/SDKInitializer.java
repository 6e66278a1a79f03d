// Stand-in for the Baidu map SDK's SDKInitializer: keeps the context it is given, nothing else.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图SDK初始化
 */
public class SDKInitializer {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}
}
