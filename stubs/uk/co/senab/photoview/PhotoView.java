/*
 * Stand-in for PhotoView's PhotoView (uk.co.senab.photoview), which is served only as an AAR: a
 * plain ImageView (no zooming) that reports a tap to its OnPhotoTapListener. Long clicks work as
 * on any view.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
	private float mTapX;
	private float mTapY;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		// Clickable, so that a tap ends in performClick.
		setClickable(true);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTapX = event.getX();
			mTapY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mPhotoTapListener != null) {
			float x = getWidth() > 0 ? mTapX / getWidth() : 0f;
			float y = getHeight() > 0 ? mTapY / getHeight() : 0f;
			mPhotoTapListener.onPhotoTap(this, x, y);
			return true;
		}
		return handled;
	}
}
