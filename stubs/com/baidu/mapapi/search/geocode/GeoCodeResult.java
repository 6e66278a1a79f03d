// Stand-in for the Baidu map SDK's GeoCodeResult: where an address is.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码结果
 */
public class GeoCodeResult extends SearchResult {

	private LatLng location;
	private String address;

	GeoCodeResult() {
	}

	public LatLng getLocation() {
		return location;
	}

	void setLocation(LatLng location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}
}
