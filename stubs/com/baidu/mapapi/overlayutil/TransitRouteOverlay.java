// Stand-in for the Baidu map SDK's TransitRouteOverlay (overlay util): a marker at the start and the end
// of a transit route line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * 公交路线覆盖物
 */
public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		this.routeLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return startAndEnd(routeLine);
	}
}
