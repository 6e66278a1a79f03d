/*
 * Stand-in for the device camera that the scan screen (qr.CaptureActivity) reads frames from: it has
 * no camera, so a frame is the image file named by the system property "pianyi.camera.image",
 * decoded as a Bitmap; with the property unset or the file unreadable there is no frame (null).
 */
package com.pridenix.stub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraStandIn {

	/** 给出画面的图片文件 */
	public static final String IMAGE_PROPERTY = "pianyi.camera.image";

	/**
	 * 取一帧画面，没有画面时为 null
	 */
	public static Bitmap takeFrame() {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}
}
