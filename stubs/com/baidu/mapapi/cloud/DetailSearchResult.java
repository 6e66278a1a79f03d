// Stand-in for the Baidu LBS cloud SDK's DetailSearchResult: the POI a detail search found.
package com.baidu.mapapi.cloud;

/**
 * 详情检索结果。poiInfo is null when no POI has the uid.
 */
public class DetailSearchResult {

	public int status;
	public CloudPoiInfo poiInfo;
}
