// Stand-in for the Baidu map SDK's VehicleInfo: the bus or train a transit step rides. The stand-in
// route search makes none.
package com.baidu.mapapi.search.core;

/**
 * 交通工具信息
 */
public class VehicleInfo {

	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
