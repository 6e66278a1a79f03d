// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 反地理编码结果
 */
public class ReverseGeoCodeResult extends SearchResult {

	private LatLng location;
	private String address;
	private AddressComponent addressDetail;

	ReverseGeoCodeResult() {
	}

	public LatLng getLocation() {
		return location;
	}

	void setLocation(LatLng location) {
		this.location = location;
	}

	/**
	 * The address of the place found (the POI entry's address).
	 */
	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	void setAddressDetail(AddressComponent addressDetail) {
		this.addressDetail = addressDetail;
	}

	/**
	 * 地址各部分
	 */
	public static class AddressComponent {

		public String city;
		public String street;
	}
}
