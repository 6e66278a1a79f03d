/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview), which is served only as an
 * AAR: the tap listener type the app uses. There is no zooming here.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {

		/**
		 * x and y are where the tap fell, as fractions (0 to 1) of the view's width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
