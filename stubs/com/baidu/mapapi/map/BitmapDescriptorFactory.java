// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes BitmapDescriptors that keep their source.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 标注图标工厂
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap);
	}
}
