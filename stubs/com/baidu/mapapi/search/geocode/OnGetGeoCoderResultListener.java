// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener: receives GeoCoder's answers.
package com.baidu.mapapi.search.geocode;

/**
 * 地理编码监听
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
