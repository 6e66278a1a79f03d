// Stand-in for the Baidu location SDK's LocationClientOption: keeps what is set.
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {

	private boolean openGps;
	private String coorType;
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
