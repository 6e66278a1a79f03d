/*
 * Records this app's warning and error logcat output into a dated file and can send that file's
 * text to a server as JSON. getInstance(context) stores the static context that startSaveLog
 * needs, so it must be called first. startSaveLog picks the folder, builds the file path, opens an
 * appending writer and starts a LogDumper thread, which runs logcat and writes each line to the
 * file with a timestamp. stopSaveLog sets isRunning, stops that thread and closes the process and
 * both streams. uploading reads the path and TelephonyManager set by startSaveLog, so it only
 * works after startSaveLog has run.
 */
package com.pridenix.app.pianyi.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 日志管理工具类 用于保存日志地点
 * 1:有sd卡 则直接保存在sd卡的LOG目录下
 * 2:如果没有就保存在应用files目录下的LOG目录下,可上传到服务器
 */
public class LogStorage {
	
	private static final String TAG = LogStorage.class.getSimpleName();
	private static Context mContext;
	
	/**
	 * Created eagerly, so getInstance returns this same object on every call.
	 */
	public static LogStorage mLogUtil = new LogStorage();
	
	
	public static LogStorage getInstance(Context context) {
		// Each call replaces the shared static context, and later calls to startSaveLog and
		// uploading use whichever context came last.
		mContext = context;
		synchronized (LogStorage.class) {
			if (null == mLogUtil) {
				return new LogStorage();
			}
			return mLogUtil;
		}
	}
	
	private String upLoadingPath;
	private String imei="",uploadJson;
	private String uploadURL ="";
	private int api =0;
	
	private Process logcatProc;
	private BufferedReader bufr;
	private BufferedWriter bufw;
	private LogDumper logThread;
	private String mCommand;
	private boolean isRunning;
	private File logFile;
	private int mPid;
	private String mPath;
	private String year,month,day;
	private TelephonyManager tm;
	
	
	/**
	 * 开始记录log
	 */
	public void startSaveLog() {
		tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12; values are not zero-padded,
		// so March 5 gives month "3" and day "5".
		month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
		day = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
		mPid = android.os.Process.myPid();
		// 只记录本进程的警告和错误日志
		mCommand= "logcat *:W *:E | grep \"(" + mPid + ")\"";
		// Uses a LOG folder on external storage when it is mounted, otherwise a LOG folder under
		// the app's private files directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "LOG";
		} else {
			mPath = mContext.getFilesDir().getAbsolutePath() + File.separator
					+  File.separator + "LOG";
		}
		
		logFile = new File(mPath);
		if(!logFile.exists()){
			logFile.mkdir();
		}
		
		// For March 5 the file name is "<year>-3-5(<package name>).log", one file per day per
		// package.
		mPath = mPath + File.separator + year + "-" + month + "-" + day +"("+ mContext.getPackageName() +").log";
		upLoadingPath = mPath;
		
		logFile = new File(mPath);
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The writer is opened in append mode, so several runs on the same day add to one file,
		// and it must exist before the thread starts writing through bufw.
		try {
			bufw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		logThread = new LogDumper();
		Log.e(TAG,"----------------------------------------------------------------------------");
		logThread.start();
	}

	
	/**
	 * 提取上传内容 
	 */
	public void uploading(){
		try {
			File file = new File(upLoadingPath);
			// readLine drops the line breaks, so MESSAGE holds all lines joined with no separator.
			BufferedReader bufr = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			StringBuffer sb =new StringBuffer();
			String str ;
			while((str = bufr.readLine())!=null){
				sb.append(str);
			}
			bufr.close();
			api = Build.VERSION.SDK_INT;
			// tm is only set in startSaveLog; before that it is null.
			imei = tm.getDeviceId();
			JSONObject object = new JSONObject();
			object.put("API", api);
			Log.e("LogUtil", imei);
			object.put("IMIE", imei);
			object.put("MESSAGE", sb.toString());
			uploadJson = object.toString();
			// The HTTP post runs on its own thread; any failure is only printed and is not
			// reported to the caller.
			new Thread(){
				@Override
				public void run() {
					try {
						HttpClient client = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(uploadURL);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("json", uploadJson));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
						httpPost.setEntity(entity);
						client.execute(httpPost);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	

	class LogDumper extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				logcatProc = Runtime.getRuntime().exec(mCommand);
				bufr = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				String line = "";
				// The loop ends when logcat's output closes, or when isRunning is true as the next
				// line arrives.
				while ((line = bufr.readLine()) != null) {
					if (isRunning) {
						break;
					}
					bufw.write(getCurrentTime() + "--" + line + "\r\n");
					bufw.flush();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Whichever way the loop ends, the process is killed and both streams are closed.
				if (logcatProc != null) {
					logcatProc.destroy();
				}
				if (bufw != null) {
					try {
						bufw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bufr != null) {
					try {
						bufr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 停止记录log 保存到存储卡中
	 */
	public void stopSaveLog() {
		// The flag is only checked when the next line arrives, so the thread is also stopped and
		// the process and streams are closed here directly.
		isRunning = true;
		logThread.stop();
		if (logcatProc != null) {
			logcatProc.destroy();
		}
		try {
			if (bufw != null) {
				bufw.close();
			}
			if (null != bufr) {
				bufr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到当前系统时间
	 * @return
	 */
	public String getCurrentTime() {
		// Example output "2024-03-05 02:07:09"; "hh" gives hours 01 to 12.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sdf.format(Long.valueOf(Calendar.getInstance().getTime().getTime()));
	}
}
