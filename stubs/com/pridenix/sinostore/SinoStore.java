/*
 * Stand-in for the store library's SinoStore (com.pridenix.sinostore), the maker's own library,
 * which can't be had: initData keeps the user the app hands it, and the stand-in store screens
 * show that user.
 */
package com.pridenix.sinostore;

public class SinoStore {

	private static String userId = "";
	private static String ucenterId = "";
	private static String phone = "";
	private static String userName = "";
	private static String integral = "0";

	/**
	 * Keeps the logged-in user (empty values and integral "0" after logout).
	 */
	public static void initData(String userId, String ucenterId, String phone, String userName,
			String integral) {
		SinoStore.userId = userId;
		SinoStore.ucenterId = ucenterId;
		SinoStore.phone = phone;
		SinoStore.userName = userName;
		SinoStore.integral = integral;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getUcenterId() {
		return ucenterId;
	}

	public static String getPhone() {
		return phone;
	}

	public static String getUserName() {
		return userName;
	}

	public static String getIntegral() {
		return integral;
	}
}
