/*
 * Loads canned JSON text from the Android app's assets. A private helper opens a named asset
 * through the application's static context and reads it into a String, and each public getter
 * passes one fixed asset name to that helper. Failures are printed rather than thrown and come
 * back as null, so callers must check for null.
 */
package com.pridenix.app.pianyi.service.parse;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;

public class TestJson {

	/**
	 * Returns null when the asset cannot be opened or read. IOException has to be caught before
	 * Exception, because the reverse order would not compile.
	 */
	private static String textToJson(String path) {
		try {
			// If FlyApplication.context has not been set yet, the NullPointerException raised here
			// is caught by the second handler and null is returned.
			InputStream is = FlyApplication.context.getAssets().open(path);
			return TextUtil.InputStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLogin() {
		String text = null;
		try {
			// The asset read here is programList; each getter's string must equal an asset file
			// name exactly.
			text = textToJson("programList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getConfig() {
		String text = null;
		try {
			text = textToJson("config");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getFlightPerson() {
		String text = null;
		try {
			text = textToJson("flightPersonList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getForgetPassword() {
		String text = null;
		try {
			text = textToJson("forgetPassword");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String upDataPassenger() {
		String text = null;
		try {
			text = textToJson("upDatePassenger");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String addPassenger() {
		String text = null;
		try {
			text = textToJson("addPassenger");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getRegist() {
		String text = null;
		try {
			text = textToJson("regist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getPassener() {
		String text = null;
		try {
			text = textToJson("getPassener");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getSearchResult() {
		String text = null;
		try {
			// Asset names do not follow the getter names, as with fligh_list here, so look up the
			// string rather than the method name when changing an asset.
			text = textToJson("fligh_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getSearchTicketResult() {
		String text = null;
		try {
			text = textToJson("search_ticket");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getShiyunzuoResult() {
		String text = null;
		try {
			text = textToJson("shiyunzuo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getPayMessageResult() {
		String text = null;
		try {
			text = textToJson("get_message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getOrder() {
		String text = null;
		try {
			text = textToJson("get_order");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static String getOrderDetails() {
		String text = null;
		try {
			text = textToJson("get_orderDetails");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
}
