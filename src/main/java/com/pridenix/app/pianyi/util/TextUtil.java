/*
 * Small text helpers: a null-or-empty test, copying plain text to the system clipboard, and
 * reading a whole stream into a string.
 */
package com.pridenix.app.pianyi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本工具
 */
public class TextUtil {

	/**
	 * 是否为 null 或空串
	 */
	public static boolean stringIsNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 复制文本到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * 按 UTF-8 读出输入流的全部内容，读完后关闭输入流
	 */
	public static String InputStreamToString(InputStream is) throws IOException {
		// The bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
		// character split across two 1024-byte reads still decodes correctly.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}
}
