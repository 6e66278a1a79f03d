/*
 * Each check tests for empty input first and then the format, so the message comes from the first
 * rule that fails.
 */
package com.pridenix.app.pianyi.util;

/**
 * 输入校验：合法时返回 ""，否则返回给用户看的提示
 */
public class ValidUtil {

	/** 手机号：1 开头的 11 位数字 */
	private static final String PHONE = "^1\\d{10}$";

	/** 密码长度 */
	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;

	/** 视频等网络地址 */
	private static final String URL = "^(http|https|rtsp)://\\S+$";

	public static String validPhone(String phone) {
		if (phone == null || phone.length() == 0) {
			return "请输入手机号";
		}
		// matches requires the whole string to fit the pattern: 13800000000 passes, while
		// +8613800000000 and any 12-digit number fail.
		if (!phone.matches(PHONE)) {
			return "请输入正确的手机号";
		}
		return "";
	}

	public static String validPassword(String password) {
		if (password == null || password.length() == 0) {
			return "请输入密码";
		}
		if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
			return "密码长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位";
		}
		return "";
	}

	public static String validUrl(String url) {
		if (url == null || !url.matches(URL)) {
			return "地址无效";
		}
		return "";
	}
}
