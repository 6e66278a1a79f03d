// Stand-in for the Baidu LBS cloud SDK's LocalSearchInfo: a search within one region (city).
package com.baidu.mapapi.cloud;

/**
 * 本地检索参数。region is matched against the POI's city.
 */
public class LocalSearchInfo extends BaseCloudSearchInfo {

	public String region;
}
