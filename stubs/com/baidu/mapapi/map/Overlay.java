// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, which keeps it.
package com.baidu.mapapi.map;

/**
 * 地图覆盖物
 */
public abstract class Overlay {

	BaiduMap map;

	/**
	 * Takes this overlay off the map it was added to.
	 */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
