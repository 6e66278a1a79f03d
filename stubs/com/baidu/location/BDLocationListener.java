// Stand-in for the Baidu location SDK's BDLocationListener: the callback LocationClient reports to.
package com.baidu.location;

/**
 * 定位监听
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
