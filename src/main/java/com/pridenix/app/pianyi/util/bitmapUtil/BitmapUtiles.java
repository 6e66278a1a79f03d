package com.pridenix.app.pianyi.util.bitmapUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理工具
 * 
 * Downloads pictures, makes round avatars and blurred backgrounds, and saves pictures under
 * HPYimage on external storage, where the person screens look for them again.
 */
public class BitmapUtiles {
	/** 图片保存目录, under the external storage root. */
	private static final String IMAGE_DIR = "/HPYimage/";
	/** The blur works on a copy this many times smaller, which also makes it softer. */
	private static final int BLUR_SCALE = 8;
	private static final int BLUR_RADIUS = 4;

	/**
	 * 获取网络图片
	 * 
	 * @return the picture at imageUrl, or null when it cannot be loaded
	 */
	public static Bitmap getNetBitmap(String imageUrl, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 转换为圆形图片
	 * 
	 * Cuts the largest centred circle out of the bitmap; the result is square with its side equal
	 * to the bitmap's shorter side, transparent outside the circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + side, top + side);
		Rect dst = new Rect(0, 0, side, side);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(dst), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 模糊处理
	 * 
	 * Gives a blurred copy of the bitmap at the same size, for use as a background; null gives
	 * null, since the callers blur whatever picture they ended up with.
	 */
	public static Bitmap doBlur(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
		int h = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// A box blur across the rows and then down the columns.
		int[] temp = new int[w * h];
		boxBlur(pixels, temp, w, h, 1, w);
		boxBlur(temp, pixels, h, w, w, 1);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(),
				bitmap.getHeight(), true);
	}

	/**
	 * Averages each pixel with its BLUR_RADIUS neighbours on either side along one direction.
	 * step is the distance between neighbours in the array, lineStep the distance between lines.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines,
			int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				for (int k = -BLUR_RADIUS; k <= BLUR_RADIUS; k++) {
					int j = Math.min(length - 1, Math.max(0, i + k));
					int c = in[start + j * step];
					a += (c >>> 24) & 0xFF;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					count++;
				}
				out[start + i * step] = ((a / count) << 24) | ((r / count) << 16)
						| ((g / count) << 8) | (b / count);
			}
		}
	}

	/**
	 * 保存图片
	 * 
	 * Writes the bitmap as a PNG to HPYimage/name on external storage. Nothing is written for a
	 * null bitmap, and a failed write is only logged.
	 */
	public static void saveBitmap(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(),
				IMAGE_DIR + name);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
