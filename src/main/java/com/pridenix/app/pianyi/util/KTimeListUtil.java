/*
 * Loads timeline data for the recipe home page and delivers it to a Handler as Messages. initData
 * fetches one page remotely through MyAsyncTask, while initDataFromLocation parses a bundled asset
 * instead. On success both send what=1 with an IntegralVo in obj. formatTime renders the
 * epoch-millisecond time strings for display.
 */
package com.pridenix.app.pianyi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.beans.IntegralVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.view.KTimeListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 菜谱首页_ 加载时光轴数据
 */
public class KTimeListUtil {

	/**
	 * @Title: initData
	 * @Description: 初始化时光轴
	 * @param mContext
	 * @param kListView
	 * @param ucenterId
	 *            用户ID
	 * @param pageNumber
	 *            加载页码，格式为1
	 * @param pageSize
	 *            每页显示的条数
	 * @param handler
	 * @param FalshFLAG
	 *            是否为刷新
	 */
	public static void initData(Context mContext, final KTimeListView kListView, final String ucenterId,
			final String pageNumber, final String pageSize, final Handler handler, boolean FalshFLAG) {
		new MyAsyncTask<Void, Void, IntegralVo>(mContext, true){

			@Override
			public IntegralVo before(Void... params) throws Exception {
				// Runs the remote page request, passing the user id and paging values through
				// unchanged as strings.
				return RemoteImpl.getInstance().getHistoryIntegral(ucenterId, pageNumber, pageSize);
			}

			@Override
			public void after(IntegralVo result) {
				Message msg = handler.obtainMessage();
				// what=2 means no data: a null response, a null result and an empty content list
				// all end up here.
				if (null == result) {
					msg.what = 2;
				} else if (null == result.getResult() || result.getResult().getContent().size() <= 0) {
					msg.what = 2;
				} else {
					// Content was already checked to be non-empty, so arg1 becomes 1 and obj
					// carries the whole response.
					msg.what = 1;
					if (null != result.getResult().getContent() && result.getResult().getContent().size() > 0) {
						msg.arg1 = 1;
					} else {
						msg.arg1 = 0;
					}
					msg.obj = result;
				}
				handler.sendMessage(msg);
			}

			// Sends no message, so the handler hears nothing from this path.
			@Override
			public void exception() {
			}
			
		}.execute();

	}

	/**
	 * 从本地加载数据
	 * @param context
	 * @param kListView
	 * @param handler
	 */
	public static void initDataFromLocation(Context context, final KTimeListView kListView, final Handler handler) {

		InputStream is = null;
		try {
			is = context.getAssets().open("myCode.json");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset failed to open, nothing is sent to the handler.
		if (is != null) {
			BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			try {
				while ((line = bufr.readLine()) != null) {
					// readLine strips line breaks, so the lines are joined directly; JSON parses
					// the same without them.
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			String json = sb.toString();
			if (json != null && json.length() > 0) {
				handler.sendMessage(handler.obtainMessage(1, JSON.parseObject(json, IntegralVo.class)));
			}
		}
	}


	public static String formatTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// time is milliseconds since the epoch. In a UTC zone, "60000" becomes "1970-01-01 00:01",
		// and non-numeric text throws NumberFormatException.
		return sdf.format(getDataFromObject(time));
	}

	/**
	 * 根据创建提取时间
	 * 
	 * @param time
	 * @return
	 */
	public static Date getDataFromObject(String time) {
		// 将string转换为Date格式
		return new Date(Long.parseLong(time));
	}

}
