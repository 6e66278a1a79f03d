// Stand-in for the Baidu map SDK's GeoCoder: answers from the location system properties.
// Geocoding puts any non-empty address at pianyi.location.lat/pianyi.location.lng (not found when
// those are unset); reverse geocoding names any point by pianyi.location.city and
// pianyi.location.street (not found when both are unset). Answers go to the listener on the main
// looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码检索
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		String lat = System.getProperty("pianyi.location.lat");
		String lng = System.getProperty("pianyi.location.lng");
		if (option.address != null && option.address.length() > 0 && lat != null && lng != null) {
			result.setLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
			result.setAddress(option.address);
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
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

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		String city = System.getProperty("pianyi.location.city");
		String street = System.getProperty("pianyi.location.street");
		if (city != null || street != null) {
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.city = city;
			detail.street = street;
			result.setAddressDetail(detail);
			result.setAddress((city == null ? "" : city) + (street == null ? "" : street));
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

	/**
	 * Answers still on their way are dropped.
	 */
	public void destroy() {
		listener = null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
