package com.pridenix.app.pianyi.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载
 * 
 * Loads photo files from the device into ImageViews off the main thread, scaled down to about the
 * size asked for, and keeps recent results in memory. While a grid that uses pauseScrollListener
 * is flung, new loads wait and start when the fling ends.
 */
public class ImageManager {

	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService sExecutor = Executors
			.newFixedThreadPool(2);
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static boolean sPaused = false;
	private static final ArrayList<Runnable> sWaiting = new ArrayList<Runnable>();

	/**
	 * 滑动时暂停加载: set on a grid so that loading waits while it flings.
	 */
	public static final AbsListView.OnScrollListener pauseScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			sPaused = scrollState == SCROLL_STATE_FLING;
			if (!sPaused) {
				for (Runnable task : sWaiting) {
					sExecutor.execute(task);
				}
				sWaiting.clear();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 显示本地图片
	 * 
	 * @param imageView
	 *            the view to show it in; only the last path asked for a view is shown in it
	 * @param path
	 *            the image file
	 * @param maxSide
	 *            the size in pixels the image is shown at; it is decoded at the smallest
	 *            power-of-two reduction that stays at least this large
	 */
	public static void display(final ImageView imageView, final String path,
			final int maxSide) {
		final String key = path + "#" + maxSide;
		imageView.setTag(key);
		Bitmap cached = sCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(null);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// The view may have been reused for another image while this waited.
				if (!key.equals(imageView.getTag())) {
					return;
				}
				final Bitmap bitmap = decode(path, maxSide);
				if (bitmap != null) {
					sCache.put(key, bitmap);
				}
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		};
		if (sPaused) {
			sWaiting.add(task);
		} else {
			sExecutor.execute(task);
		}
	}

	/**
	 * Decodes the file at a reduced size; null when it is no readable image.
	 */
	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxSide
				&& options.outHeight / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
