// Stand-in for the Baidu map SDK's MyLocationConfiguration: keeps the mode, direction flag and icon.
package com.baidu.mapapi.map;

/**
 * 定位图层显示方式
 */
public class MyLocationConfiguration {

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL, FOLLOWING
	}
}
