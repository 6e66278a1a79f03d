// Stand-in for the Baidu map SDK's GeoCoder: answers from the POI file that the LBS cloud search
// stand-in reads (pianyi.lbs.url, through CloudManager.loadPois). Geocoding answers the location of
// the first entry whose address holds the typed address, within the given city where the entry
// names one; reverse geocoding answers the address and city of the entry with an address nearest
// to the point. No such entry, an empty address or an unreadable file is "not found". The file is
// read off the main thread; answers go to the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.List;

/**
 * 地理编码检索
 */
public class GeoCoder {

	private static final String TAG = "GeoCoder";

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(final GeoCodeOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GeoCodeResult result = new GeoCodeResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (option.address != null && option.address.length() > 0) {
					for (CloudPoiInfo poi : pois()) {
						if (poi.address != null && poi.address.contains(option.address)
								&& inCity(poi, option.city)) {
							result.error = SearchResult.ERRORNO.NO_ERROR;
							result.setLocation(new LatLng(poi.latitude, poi.longitude));
							result.setAddress(poi.address);
							break;
						}
					}
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
	}

	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				CloudPoiInfo nearest = null;
				double best = Double.MAX_VALUE;
				for (CloudPoiInfo poi : pois()) {
					if (poi.address == null) {
						continue;
					}
					double d = DistanceUtil.getDistance(option.location,
							new LatLng(poi.latitude, poi.longitude));
					if (d < best) {
						best = d;
						nearest = poi;
					}
				}
				if (nearest != null) {
					ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
					detail.city = nearest.city;
					detail.street = nearest.address;
					result.setAddressDetail(detail);
					result.setAddress(nearest.address);
					result.setLocation(option.location);
				} else {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Answers still on their way are dropped.
	 */
	public void destroy() {
		listener = null;
	}

	/** An entry with no city, or no city asked for, is in any city. */
	private static boolean inCity(CloudPoiInfo poi, String city) {
		return city == null || poi.city == null || poi.city.contains(city) || city.contains(poi.city);
	}

	private static List<CloudPoiInfo> pois() {
		try {
			return CloudManager.loadPois();
		} catch (Exception e) {
			Log.w(TAG, "no POI file", e);
			return Collections.emptyList();
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
