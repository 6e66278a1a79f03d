// Stand-in for the Baidu map SDK's OverlayOptions: describes an Overlay that BaiduMap.addOverlay makes.
package com.baidu.mapapi.map;

/**
 * 覆盖物选项
 */
public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
