/*
 * Replacement for afinal's FinalBitmap (net.tsz.afinal), which is not served as a jar: own code
 * with the members the app calls. It loads an image URL into a view off the main thread (plain
 * HttpURLConnection and BitmapFactory) and posts the result to the main thread, showing the
 * loading image meanwhile and the failure image when loading fails. Loaded bitmaps are kept in
 * a memory cache of the configured size; there is no disk cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

	private static final int TIMEOUT = 15 * 1000;

	/** Loads run on a few daemon threads, so they never keep the process alive. */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalBitmap");
					t.setDaemon(true);
					return t;
				}
			});

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile LruCache<String, Bitmap> mMemoryCache;

	/**
	 * The URL each view was last asked to show (touched on the main thread only). A list row
	 * that is recycled gets a new URL, and a load for its old URL that ends later is dropped.
	 */
	private final Map<View, String> mPending = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		configMemoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	/**
	 * Sets the memory cache size in bytes; the cache is emptied.
	 */
	public FinalBitmap configMemoryCacheSize(int size) {
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(size, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		return this;
	}

	/**
	 * Shows the image at uri in the view, leaving the view as it is while loading and on failure.
	 */
	public void display(View imageView, String uri) {
		display(imageView, uri, null, null);
	}

	/**
	 * Shows loadingBitmap in the view at once, then the image at uri when it has loaded, or
	 * laodfailBitmap when it cannot be loaded. A null bitmap leaves the view as it is. An empty
	 * uri or a null view does nothing.
	 */
	public void display(final View imageView, final String uri, Bitmap loadingBitmap,
			final Bitmap laodfailBitmap) {
		if (TextUtils.isEmpty(uri) || imageView == null) {
			return;
		}
		mPending.put(imageView, uri);
		Bitmap cached = mMemoryCache.get(uri);
		if (cached != null) {
			setBitmap(imageView, cached);
			return;
		}
		if (loadingBitmap != null) {
			setBitmap(imageView, loadingBitmap);
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					mMemoryCache.put(uri, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(mPending.get(imageView))) {
							return;
						}
						mPending.remove(imageView);
						if (bitmap != null) {
							setBitmap(imageView, bitmap);
						} else if (laodfailBitmap != null) {
							setBitmap(imageView, laodfailBitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Downloads and decodes the image; null when the request or the decoding fails.
	 */
	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}
}
