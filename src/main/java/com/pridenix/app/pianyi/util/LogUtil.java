/*
 * Static wrappers around Android Log and Toast that do nothing unless FLAG is true. Every message
 * uses the single tag KEY, and the object is turned into text with "" + object, so a null argument
 * prints "null".
 */
package com.pridenix.app.pianyi.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志打印类   主要是为了统一管理日志，以及方便打包时关闭日志
 * 如果想要关闭，则可以设置FLAG为false
 */
public class LogUtil {
	
	/**
	 * 控制是否打印日志
	 */
	public static final boolean FLAG = false;
	
	/**
	 * 关键字
	 */
	private static final String KEY = "--Main--";
	
	public static void i(Object object){
		if(FLAG){
			Log.i(KEY, "" + object);
		}
		 
	}
	public static void e(Object object){
		if(FLAG){
			Log.e(KEY, "" + object);
		}
	}
	public static void d(Object object){
		if(FLAG){
			Log.d(KEY, "" + object);
		}
	}
	
	public static void w(Object object){
		if(FLAG){
			Log.w(KEY, "" + object);
		}
	}
	
	public static void w(Object object, Throwable t) {
		if(FLAG){
			Log.w(KEY, "" + object, t);
		}
	}
	
	/**
	 * 弹出toast
	 * @param ctx
	 * @param text
	 */
	public static void debugToast(Context ctx, String text){
		if(FLAG){
			Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
		}
	}
}
