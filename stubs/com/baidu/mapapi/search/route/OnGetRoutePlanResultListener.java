// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener: receives RoutePlanSearch's answers.
package com.baidu.mapapi.search.route;

/**
 * 路线规划监听
 */
public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
