package com.pridenix.app.pianyi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具
 * 
 * Holds the bitmaps of the photos being published and reads photo files at a size fit for
 * upload.
 */
public class Bimp {
	/** Longest side in pixels a photo is read at for upload. */
	private static final int MAX_SIDE = 1000;

	/** 待上传的图片, filled by the publishing screen before it uploads them. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * 压缩图片尺寸
	 * 
	 * Reads the photo file, halving its size until neither side is larger than MAX_SIDE pixels.
	 * For example a 4000 x 3000 photo is read at 1000 x 750.
	 * 
	 * @throws IOException
	 *             when the file cannot be read
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE
				|| options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		in = new BufferedInputStream(new FileInputStream(path));
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
