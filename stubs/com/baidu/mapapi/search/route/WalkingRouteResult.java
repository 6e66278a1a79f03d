// Stand-in for the Baidu map SDK's WalkingRouteResult: the route lines a walking route search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线结果
 */
public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult() {
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
