/*
 * Wraps one private SharedPreferences file named data. Every save goes through edit() and
 * commit(), which writes the change before returning. Every read falls back to a fixed default
 * when the key is absent.
 */
package com.pridenix.app.pianyi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值数据（登录信息、地址、播放位置等）
 */
public class SharedPreferenceUtil {

	/** 保存数据的文件名 */
	private static final String FILE_NAME = "data";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes to disk before returning and reports whether it succeeded; that result is
		// not used here.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存时返回 ""
	 */
	public static String getString(Context context, String key) {
		// A stored empty string can't be told apart from a missing key, and the same holds for 0
		// and false in the other getters.
		return getPreferences(context).getString(key, "");
	}

	public static void saveInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * 没有保存时返回 0
	 */
	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 没有保存时返回 false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	/**
	 * 删除 key 下保存的数据，不论类型
	 */
	public static void removeString(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}
