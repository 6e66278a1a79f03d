// Stand-in for the Baidu LBS cloud SDK's NearbySearchInfo: a search around a point.
package com.baidu.mapapi.cloud;

/**
 * 周边检索参数。location is "longitude,latitude"; radius in metres.
 */
public class NearbySearchInfo extends BaseCloudSearchInfo {

	public String location;
	public int radius;
}
