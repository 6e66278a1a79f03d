// Stand-in for the Baidu LBS cloud SDK's CloudPoiInfo: one POI of the stand-in POI file.
package com.baidu.mapapi.cloud;

import java.util.Map;

/**
 * 云检索POI。extras holds the table's own columns (autoid, name, shopImageUrl, ...).
 */
public class CloudPoiInfo {

	public int uid;
	public String title;
	public String address;
	public String province;
	public String city;
	public String tags;
	public double latitude;
	public double longitude;
	/** 与检索中心的距离（米），本地检索为文件中的值 */
	public int distance;
	public Map<String, Object> extras;
}
