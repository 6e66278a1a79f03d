/*
 * Single shared wrapper around Baidu location, geocoding and LBS cloud search. getInstance creates
 * it once and refreshes its context to the application context on every call. location starts a
 * GPS-enabled client in bd09ll coordinates and stores each network or GPS fix in FlyApplication
 * before calling back. The two geocoder methods each create a GeoCoder, destroy it when its answer
 * arrives, and report through their callback interfaces. The four cloud searches fill a search
 * info with the key, table, query, tags, a filter built from a field map and a page size of 10.
 * Each then installs a ResultListener for the given callback and starts a local or nearby search.
 */
package com.pridenix.app.pianyi.baidumap;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.BaseCloudSearchInfo;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;

import java.util.Map;

/**
 * 百度定位、地理编码与LBS云检索
 * 
 */
public class BaiduLBSSearch {

	/** LBS云的ak */
	private static final String AK = "YOUR_BAIDU_AK";
	/** LBS云的表id */
	private static final int GEOTABLE_ID = 87317;
	/** 每页条数 */
	private static final int PAGE_SIZE = 10;
	/** 起送价字段，起送价检索按上限筛选 */
	private static final String SEND_PRICE = "sendupPrices";

	private static BaiduLBSSearch instance;

	private Context context;

	/** 定位客户端，最近一次location()所建 */
	public LocationClient mLocClient;

	private BaiduLBSSearch() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances. The context is
	 * replaced on each call, but within one process every caller passes the same application
	 * context.
	 */
	public static synchronized BaiduLBSSearch getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduLBSSearch();
		}
		// The application context is kept, so the shared instance holds no screen.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Returns the same shared instance as getInstance; it only narrows the argument type.
	 */
	public static BaiduLBSSearch getAbstractInstance(AbstractActivity activity) {
		return getInstance(activity);
	}

	/**
	 * 定位。定位成功时记下经纬度、城市和街道到FlyApplication，并回调经纬度；定位失败回调(0, 0)
	 */
	public void location(Context context, final OnLocationAfter onLocationAfter) {
		// A client of an earlier call is stopped, so only this call's callback is reported to.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The client is built on the application context, so it does not hold the passed activity.
		mLocClient = new LocationClient(context.getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only network and GPS fixes count. Any other location type reports (0, 0) and
				// leaves the stored coordinates, city and street as they were.
				if (location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeGpsLocation) {
					onLocationAfter.run(0, 0);
					return;
				}
				FlyApplication.latitude = location.getLatitude();
				FlyApplication.longitude = location.getLongitude();
				// A null city or street keeps the value from an earlier fix, while latitude and
				// longitude are overwritten on every counted fix.
				if (location.getCity() != null) {
					FlyApplication.locCity = location.getCity();
				}
				if (location.getStreet() != null) {
					FlyApplication.locStreet = location.getStreet();
				}
				onLocationAfter.run(location.getLatitude(), location.getLongitude());
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// bd09ll is Baidu's own latitude/longitude system, so these values match what the Baidu
		// map and DistanceUtil expect.
		mLocClient.start();
	}

	/**
	 * 地址转经纬度。找到时FlyApplication.addressFlag为true并回调其经纬度；找不到时为false，提示后回调(0, 0)
	 */
	public void getAddressLocation(final Context context, final OnLocationAfter onLocationAfter,
			String city, String address) {
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Each call creates its own coder and waits for a single answer, so it is
				// destroyed as soon as that answer arrives.
				geoCoder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					FlyApplication.addressFlag = false;
					Toast.makeText(context, "抱歉，未找到该地址", Toast.LENGTH_SHORT).show();
					onLocationAfter.run(0, 0);
					return;
				}
				FlyApplication.addressFlag = true;
				// addressFlag is set before the callback runs, so code inside the callback already
				// sees it as true.
				onLocationAfter.run(result.getLocation().latitude, result.getLocation().longitude);
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	/**
	 * 经纬度转地址。找不到时只提示，不回调
	 */
	public void getLocationByAddress(double latitude, double longitude,
			final OnGetLocationName onGetLocationName) {
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				geoCoder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// This toast uses the stored application context because the method takes no
					// context of its own.
					Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				onGetLocationName.run(result);
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
	}

	/**
	 * 两点间距离（米）
	 */
	public double getDistance(double latitude1, double longitude1, double latitude2,
			double longitude2) {
		// Both points must be in the same coordinate system, such as the bd09ll values stored by
		// location.
		return DistanceUtil.getDistance(new LatLng(latitude1, longitude1),
				new LatLng(latitude2, longitude2));
	}

	/**
	 * 在城市内检索
	 * 
	 * @param city 城市
	 * @param q 名称关键字
	 * @param tags 标签
	 * @param params 筛选条件，字段等于所给值
	 * @param pageIndex 页码，从0开始
	 */
	public void searchCloudLocal(String city, String q, String tags, Map<String, Integer> params,
			int pageIndex, OnResult onResult) {
		LocalSearchInfo info = new LocalSearchInfo();
		info.region = city;
		// false makes every field an exact match; for example, {"type": 3} becomes "type:3,3".
		fill(info, q, tags, buildFilter(params, false), pageIndex);
		CloudManager.getInstance().init(new ResultListener(onResult));
		CloudManager.getInstance().localSearch(info);
	}

	/**
	 * 在城市内检索外卖商家，起送价不高于所给值
	 */
	public void searchCloudLocalSendPrice(String city, String q, String tags,
			Map<String, Integer> params, int pageIndex, OnResult onResult) {
		LocalSearchInfo info = new LocalSearchInfo();
		info.region = city;
		// true turns the sendupPrices entry into an upper bound; for example, {"sendupPrices": 15}
		// becomes "sendupPrices:0,15", while other fields stay exact.
		fill(info, q, tags, buildFilter(params, true), pageIndex);
		CloudManager.getInstance().init(new ResultListener(onResult));
		CloudManager.getInstance().localSearch(info);
	}

	/**
	 * 周边检索，由近到远
	 * 
	 * @param radius 半径（米）
	 * @param location 中心点，"经度,纬度"
	 */
	public void searchCloudNearby(int radius, String location, String q, String tags,
			Map<String, Integer> params, int pageIndex, OnResult onResult) {
		NearbySearchInfo info = new NearbySearchInfo();
		info.radius = radius;
		// The center is a "longitude,latitude" string, the reverse of the order the location
		// callbacks report in.
		info.location = location;
		info.sortby = "distance:1";
		fill(info, q, tags, buildFilter(params, false), pageIndex);
		CloudManager.getInstance().init(new ResultListener(onResult));
		CloudManager.getInstance().nearbySearch(info);
	}

	/**
	 * 周边检索外卖商家，起送价不高于所给值，由近到远
	 */
	public void searchCloudNearbySendPrice(int radius, String location, String q, String tags,
			Map<String, Integer> params, int pageIndex, OnResult onResult) {
		NearbySearchInfo info = new NearbySearchInfo();
		info.radius = radius;
		info.location = location;
		info.sortby = "distance:1";
		fill(info, q, tags, buildFilter(params, true), pageIndex);
		CloudManager.getInstance().init(new ResultListener(onResult));
		CloudManager.getInstance().nearbySearch(info);
	}

	private static void fill(BaseCloudSearchInfo info, String q, String tags, String filter,
			int pageIndex) {
		// Every search sends the same key, table and page size, so only q, tags, filter and page
		// index vary between calls.
		info.ak = AK;
		info.geoTableId = GEOTABLE_ID;
		info.q = q;
		info.tags = tags;
		info.filter = filter;
		info.pageIndex = pageIndex;
		info.pageSize = PAGE_SIZE;
	}

	/**
	 * Joins the conditions into the cloud filter "field:min,max|field:min,max". Each field must
	 * equal its value (min = max), except that with sendPrice the minimum order price may be
	 * anything from 0 up to its value: "sendupPrices:0,20".
	 */
	private static String buildFilter(Map<String, Integer> params, boolean sendPrice) {
		StringBuilder filter = new StringBuilder();
		// An empty map gives an empty filter, and a null map throws here. Entries follow the map's
		// iteration order; for example, type 3 and sendupPrices 20 with sendPrice true give
		// "type:3,3|sendupPrices:0,20".
		for (Map.Entry<String, Integer> entry : params.entrySet()) {
			if (filter.length() > 0) {
				filter.append('|');
			}
			// Unboxing a null value throws NullPointerException, so every entry needs a non-null
			// value.
			int max = entry.getValue();
			int min = sendPrice && SEND_PRICE.equals(entry.getKey()) ? 0 : max;
			filter.append(entry.getKey()).append(':').append(min).append(',').append(max);
		}
		return filter.toString();
	}

	/**
	 * Hands one search's answer to its callback. Each search sets its own listener right before
	 * it is made, and the cloud manager answers each search to the listener set when it was made.
	 */
	private static class ResultListener implements CloudListener {

		private final OnResult onResult;

		ResultListener(OnResult onResult) {
			this.onResult = onResult;
		}

		@Override
		public void onGetSearchResult(CloudSearchResult result, int error) {
			// The error code is dropped, and onResult receives the result object exactly as
			// delivered, whatever the error.
			onResult.run(result);
		}

		@Override
		public void onGetDetailSearchResult(DetailSearchResult result, int error) {
		}
	}

	/**
	 * 云检索回调
	 */
	public interface OnResult {
		void run(CloudSearchResult result);
	}

	/**
	 * 定位、地址转经纬度回调
	 */
	public interface OnLocationAfter {
		void run(double latitude, double longitude);
	}

	/**
	 * 经纬度转地址回调
	 */
	public interface OnGetLocationName {
		void run(ReverseGeoCodeResult result);
	}
}
