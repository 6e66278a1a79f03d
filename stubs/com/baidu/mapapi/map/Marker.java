// Stand-in for the Baidu map SDK's Marker: keeps what its MarkerOptions and setters gave it.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图标注
 */
public class Marker extends Overlay {

	private final LatLng position;
	private BitmapDescriptor icon;
	private final String title;
	private final Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, String title, Bundle extraInfo) {
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
