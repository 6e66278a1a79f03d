/*
 * Appends request records to a UTF-8 text file in the app's cache directory, but only while
 * logging is on. Each call adds to the file and nothing here trims it. The class also offers a
 * close for input streams that only logs a failure.
 */
package com.pridenix.app.pianyi.util;

import com.pridenix.app.pianyi.activity.FlyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 网络请求的本地记录
 */
public class FileLocalCache {

	/** 记录文件名，放在应用的缓存目录下 */
	private static final String FILE_NAME = "http_log.txt";

	/**
	 * 关闭输入流，in 为 null 时什么也不做
	 */
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把请求信息和返回内容追加到记录文件。与 LogUtil 一样，只在 LogUtil.FLAG 打开时记录
	 * 
	 * @param info
	 *            请求信息（耗时和地址）
	 * @param content
	 *            返回内容
	 */
	public static void saveFile(String info, String content) {
		// Without the application context there is no cache directory to write to, so the call
		// does nothing.
		if (!LogUtil.FLAG || FlyApplication.context == null) {
			return;
		}
		File file = new File(FlyApplication.context.getCacheDir(), FILE_NAME);
		Writer writer = null;
		try {
			// true opens the file for appending, so earlier records are kept.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(info + "\n" + content + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
