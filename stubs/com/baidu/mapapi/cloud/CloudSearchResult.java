// Stand-in for the Baidu LBS cloud SDK's CloudSearchResult: one page of a cloud search.
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * 云检索结果。status 0 is success; poiList is never null.
 */
public class CloudSearchResult {

	public int status;
	/** 符合条件的POI总数 */
	public int total;
	/** 本页POI数 */
	public int size;
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
}
