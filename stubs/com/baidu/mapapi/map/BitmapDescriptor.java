// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the resource id or bitmap it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 标注图标
 */
public class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
