// Stand-in for the Baidu location SDK's BDLocation: one location report, as LocationClient makes it.
package com.baidu.location;

/**
 * 一次定位结果。Without a fix the loc type is TypeServerError and the coordinates are 0.
 */
public class BDLocation {

	/** GPS定位成功 */
	public static final int TypeGpsLocation = 61;
	/** 定位成功 */
	public static final int TypeNetWorkLocation = 161;
	/** 定位失败 */
	public static final int TypeServerError = 167;

	private int locType = TypeServerError;
	private double latitude;
	private double longitude;
	private float radius;
	private String city;
	private String street;

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	void setStreet(String street) {
		this.street = street;
	}
}
