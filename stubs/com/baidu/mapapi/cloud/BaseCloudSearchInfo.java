// Stand-in for the Baidu LBS cloud SDK's common search parameters.
package com.baidu.mapapi.cloud;

/**
 * 云检索公共参数。
 * q: the title must contain it. tags: space-separated words, each contained in the POI's tags.
 * filter: "field:min,max|field:value", on the POI's extras. sortby: "distance:1" nearest first or
 * "distance:-1" farthest first. pageIndex starts at 0.
 */
public abstract class BaseCloudSearchInfo {

	public String ak;
	public int geoTableId;
	public String q;
	public String tags;
	public String filter;
	public String sortby;
	public int pageIndex;
	public int pageSize = 10;
}
