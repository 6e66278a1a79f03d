/*
 * Caches response text in files under the app's external cache directory, naming each file by the
 * MD5 hex digest of a request URL and its parameters. isExistCache resolves the directory into the
 * shared CACHE_DIR field, and writeFileCache and loadFileCache call it before every access.
 * getCache reads a cached entry back and parses it with fastjson into the requested class.
 */
package com.pridenix.app.pianyi.util;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.activity.FlyApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;

public class LocalCache {
	
	/**
	 * Set only by isExistCache, and null until that method has succeeded once.
	 */
	private static String CACHE_DIR;
	
	public static String getFileName(String url, Map<String, Object> map){
		StringBuffer buffer = new StringBuffer(url);
		if(map != null){
			// Keys are appended in the map's iteration order, so the same entries in a different
			// order give a different name. A null value appends the text "null".
			for(String key : map.keySet()){
				buffer.append(key);
				buffer.append(map.get(key) == null ? null : map.get(key).toString());
			}
		}
		return md5(buffer.toString());
	}
	
	public static String getFileName(String url){
		return md5(url);
	}

	/**
	 * md5加密，生成32位十六进制字符串
	 * 
	 * @param name
	 * @return
	 */
	public static String md5(String name) {
		try {
			// 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(name.getBytes("UTF-8"));
			byte[] byteArray = messageDigest.digest();
			// 字节数组转换成十六进制字符串
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < byteArray.length; i++) {
				// Pads single-digit bytes: 0x0a gives "a" and is written as "0a", so the 16 digest
				// bytes always yield 32 characters.
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
			return md5StrBuff.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers receive null if the digest or the UTF-8 encoding is unavailable.
			return null;
		}

	}
	
	public static void writeFileCache(String fileName, String content){
			LogUtil.i("write cache started!");
			if(isExistCache()){
				File temp = new File(CACHE_DIR, fileName);
				DataOutputStream dos = null;
				try {
					dos = new DataOutputStream(new FileOutputStream(temp));
					// writeUTF stores a two-byte length prefix, so content over 65535 encoded
					// bytes throws and is logged as a failed write.
					dos.writeUTF(content);
					LogUtil.i("write cache sucess!");
				} catch (Exception e) {
					LogUtil.i("write cache failed!");
					e.printStackTrace();
				} finally{
					if(dos != null){
						try {
							dos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtil.i("cache dir not found!");
			}
	}

	public static boolean isExistCache() {
		// 判断本地有没有SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// Any exception while building the path, such as a missing external cache dir,
				// makes the method report false.
				File temp = new File(FlyApplication.context.getExternalCacheDir()
						.getAbsoluteFile()
						+ File.separator
						+ "text");
				if (!temp.exists()) {
					temp.mkdirs();
				}
				CACHE_DIR = temp.getAbsolutePath();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	public static String loadFileCache(String fileName){
			LogUtil.i("read cache started!");
			// An empty string means no cache. It is returned when storage is missing, the file is
			// absent or the read fails.
			String content = "";
			if(isExistCache()){
				File temp = new File(CACHE_DIR, fileName);
				if(temp.exists()){
					LogUtil.i("read cache sucess!");
					DataInputStream dis = null;
					try {
						dis = new DataInputStream(new FileInputStream(temp));
						// readUTF reads back the length-prefixed format that writeFileCache
						// stores.
						content = dis.readUTF();
					} catch (Exception e) {
						LogUtil.i("read cache failed!");
						e.printStackTrace();
					}
				} else {
					LogUtil.i("no cache");
				}
			} else {
				LogUtil.i("no cache");
			}
		return content;
	}
	
	public static <T> T  getCache(String sendParams, Class<T> vo){
		// Names the file from a fixed base URL plus sendParams, with no parameter map.
		String fileName = LocalCache.getFileName("http://192.168.10.99:8081/lntv-api/api" + sendParams);
		String result = "";
		try {
			result = LocalCache.loadFileCache(fileName);
		} catch (Exception e) {
		}
		LogUtil.i("取出缓存："+ "====" +result);
		T t=null;
		if(!"".equals(result)){
			try {  
			     t = JSON.parseObject(result,vo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 // Returns null when nothing was cached or parsing failed.
	 return t;
	}

}
