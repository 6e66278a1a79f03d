/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), which is not served as a jar: the
 * broadcast actions and extras the app's receiver reads, with the values the SDK documents, and
 * the calls the app makes. Nothing is pushed; the alias and the stopped state are kept in memory.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** 自定义消息的内容 */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** 附加字段（JSON 字符串） */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode;
	private static String alias;
	private static boolean stopped;

	public static void init(Context context) {
	}

	/**
	 * Keeps the alias (an empty one clears it) and reports success to the callback, if any.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	/**
	 * The alias last set, or null when none was set (for tests; the app does not call it).
	 */
	public static String getAlias() {
		return alias;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
