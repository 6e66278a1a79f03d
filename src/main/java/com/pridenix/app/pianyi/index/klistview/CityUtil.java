package com.pridenix.app.pianyi.index.klistview;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.beans.CityList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityUtil {

	private static InputStream mInputStream;
	private static StringBuffer mBuffer;
	private static Map<String, String> mInitials = new HashMap<String, String>();

	/**
	 * Reads cityList.json from assets and returns (cityId, city) pairs grouped by the first letter
	 * of jp, from a to z, keeping file order within a letter. Cities whose jp does not start with
	 * a lowercase letter are left out. Each city's letter is kept for getInitial.
	 */
	public static List<NameValuePair> getCityList(Context context) throws Exception{
		AssetManager manager = context.getAssets();
		try {
			mInputStream = manager.open("cityList.json");
			BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream));
			String line = "";
			mBuffer = new StringBuffer();
			while((line = mBufferedReader.readLine()) != null){
				mBuffer.append(line);
			}
		} catch (Exception e) {
			// Read errors are only printed, so parsing below runs on whatever was read.
			e.printStackTrace();
		}
		CityList cityList = JSON.parseObject(mBuffer.toString(), CityList.class);
		
		List<NameValuePair> cityNameValuePairs = new ArrayList<NameValuePair>();
		//排序
		for(int i = 97; i <= 122; i++){
			for(int j = 0; j < cityList.getCityList().size(); j++){
				if(i == cityList.getCityList().get(j).getJp().charAt(0)){
					//字母打头的
					cityNameValuePairs.add(new BasicNameValuePair(cityList.getCityList().get(j).getCityId(), cityList.getCityList().get(j).getCity()));
					mInitials.put(cityList.getCityList().get(j).getCity(), String.valueOf((char) i));
				}
			}
		}
		
		
		return cityNameValuePairs;
	}

	/**
	 * The lowercase initial of a city that getCityList read, from its jp, e.g. "c" for 重庆 (cq),
	 * whose first character has more than one reading.
	 */
	public static String getInitial(String city) {
		return mInitials.get(city);
	}

}
