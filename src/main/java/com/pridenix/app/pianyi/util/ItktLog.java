/*
 * Static wrappers around android.util.Log that write every message under the single tag KEY. Each
 * one calls toString() on its argument, so obj must not be null.
 */
package com.pridenix.app.pianyi.util;

/**
 * 
 * @描述: 打印有关的日志
 *
 */
public class ItktLog {
	/**
	 * 是否打印
	 */
	public final static boolean FLAG = true;
	/**
	 * 日志标签
	 */
	private final static String KEY = "--Main--";

	public static void i(Object obj) {
		android.util.Log.i(KEY, obj.toString());
	}

	public static void e(Object obj) {
		android.util.Log.e(KEY, obj.toString());
	}

	public static void d(Object obj) {
		android.util.Log.d(KEY, obj.toString());
	}

	public static void w(Object obj) {
		android.util.Log.w(KEY, obj.toString());
	}
	
	/**
	 * Also passes tr, so its stack trace is logged with the message.
	 */
	public static void w(Object obj, Throwable tr) {
		android.util.Log.w(KEY, obj.toString(), tr);
	}

}
