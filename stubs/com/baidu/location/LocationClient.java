// Stand-in for the Baidu location SDK's LocationClient: reports the location given by the system
// properties pianyi.location.lat, pianyi.location.lng, pianyi.location.city and
// pianyi.location.street, or no fix when lat/lng are unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。Each start() and each requestLocation() while started posts one report to the
 * registered listeners on the main looper; the scan span is kept but not repeated on.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A report still queued when the client is stopped is dropped.
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation currentLocation() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty("pianyi.location.lat");
		String lng = System.getProperty("pianyi.location.lng");
		if (lat != null && lng != null) {
			location.setLocType(BDLocation.TypeNetWorkLocation);
			location.setLatitude(Double.parseDouble(lat));
			location.setLongitude(Double.parseDouble(lng));
			location.setCity(System.getProperty("pianyi.location.city"));
			location.setStreet(System.getProperty("pianyi.location.street"));
		}
		return location;
	}
}
