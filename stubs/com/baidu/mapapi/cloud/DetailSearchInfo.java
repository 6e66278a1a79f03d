// Stand-in for the Baidu LBS cloud SDK's DetailSearchInfo: asks for the POI with one uid.
package com.baidu.mapapi.cloud;

/**
 * 详情检索参数
 */
public class DetailSearchInfo {

	public String ak;
	public int geoTableId;
	public int uid;
}
