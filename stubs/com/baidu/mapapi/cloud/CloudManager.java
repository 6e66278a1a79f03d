// Stand-in for the Baidu LBS cloud SDK's CloudManager: answers cloud searches from a POI file, read
// by HTTP GET from the URL in the system property pianyi.lbs.url (a JSON array of POIs, see
// CloudPoiInfo), applying the search's region or location and radius, q, tags, filter, sortby and
// page. The file is fetched off the main thread; answers go to the listener on the main looper.
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 云检索管理。Searches are answered in the order they were made, each to the listener that was
 * set when it was made. A search that fails (no URL, unreadable file) answers status 1 with an
 * empty list.
 */
public class CloudManager {

	private static final String TAG = "CloudManager";
	private static CloudManager instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "CloudManager");
			thread.setDaemon(true);
			return thread;
		}
	});
	private CloudListener listener;

	private CloudManager() {
	}

	public static synchronized CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	/**
	 * Searches made after this get no answer until init is called again.
	 */
	public void destroy() {
		this.listener = null;
	}

	public void localSearch(final LocalSearchInfo info) {
		search(info, new PoiFilter() {
			@Override
			public boolean accept(CloudPoiInfo poi) {
				if (info.region == null || info.region.length() == 0) {
					return true;
				}
				return poi.city != null
						&& (poi.city.contains(info.region) || info.region.contains(poi.city));
			}
		}, false);
	}

	public void nearbySearch(final NearbySearchInfo info) {
		// location is "longitude,latitude".
		String[] xy = info.location.split(",");
		final LatLng center = new LatLng(Double.parseDouble(xy[1].trim()),
				Double.parseDouble(xy[0].trim()));
		search(info, new PoiFilter() {
			@Override
			public boolean accept(CloudPoiInfo poi) {
				poi.distance = (int) Math.round(DistanceUtil.getDistance(center,
						new LatLng(poi.latitude, poi.longitude)));
				return poi.distance <= info.radius;
			}
		}, true);
	}

	private interface PoiFilter {
		/** May set the POI's distance. */
		boolean accept(CloudPoiInfo poi);
	}

	private void search(final BaseCloudSearchInfo info, final PoiFilter area,
			final boolean byDistance) {
		final CloudListener target = listener;
		if (target == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final CloudSearchResult result = new CloudSearchResult();
				int error = 0;
				try {
					List<CloudPoiInfo> found = new ArrayList<CloudPoiInfo>();
					for (CloudPoiInfo poi : loadPois()) {
						if (area.accept(poi) && matches(poi, info)) {
							found.add(poi);
						}
					}
					sort(found, info.sortby, byDistance);
					int from = Math.min(info.pageIndex * info.pageSize, found.size());
					int to = Math.min(from + info.pageSize, found.size());
					result.total = found.size();
					result.poiList = new ArrayList<CloudPoiInfo>(found.subList(from, to));
					result.size = result.poiList.size();
				} catch (Exception e) {
					Log.w(TAG, "search failed", e);
					result.status = 1;
					error = 1;
				}
				final int err = error;
				post(new Runnable() {
					@Override
					public void run() {
						target.onGetSearchResult(result, err);
					}
				});
			}
		});
	}

	private static boolean matches(CloudPoiInfo poi, BaseCloudSearchInfo info) {
		if (info.q != null && info.q.length() > 0
				&& (poi.title == null || !poi.title.contains(info.q))) {
			return false;
		}
		if (info.tags != null && info.tags.trim().length() > 0) {
			for (String tag : info.tags.trim().split("\\s+")) {
				if (poi.tags == null || !poi.tags.contains(tag)) {
					return false;
				}
			}
		}
		if (info.filter != null) {
			// "field:min,max" is a numeric range, both ends included; "field:value" is equality.
			for (String part : info.filter.split("\\|")) {
				int colon = part.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String field = part.substring(0, colon).trim();
				String value = part.substring(colon + 1).trim();
				Object actual = poi.extras.get(field);
				if (actual == null) {
					return false;
				}
				int comma = value.indexOf(',');
				if (comma >= 0) {
					double v = Double.parseDouble(actual.toString());
					if (v < Double.parseDouble(value.substring(0, comma))
							|| v > Double.parseDouble(value.substring(comma + 1))) {
						return false;
					}
				} else if (!value.equals(actual.toString())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * sortby "distance:1" sorts nearest first, "distance:-1" farthest first; a nearby search with
	 * no sortby sorts nearest first. Anything else keeps the file's order.
	 */
	private static void sort(List<CloudPoiInfo> pois, String sortby, boolean byDistance) {
		int direction = byDistance ? 1 : 0;
		if (sortby != null && sortby.startsWith("distance:")) {
			direction = sortby.endsWith("-1") ? -1 : 1;
		}
		if (direction == 0) {
			return;
		}
		final int dir = direction;
		Collections.sort(pois, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return dir * (a.distance < b.distance ? -1 : (a.distance == b.distance ? 0 : 1));
			}
		});
	}

	/**
	 * Reads the POI file of pianyi.lbs.url (the geocoding stand-in reads it too). Not on the main
	 * thread: it fetches over HTTP.
	 */
	public static List<CloudPoiInfo> loadPois() throws Exception {
		String url = System.getProperty("pianyi.lbs.url");
		if (url == null) {
			throw new IllegalStateException("pianyi.lbs.url is not set");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		String text;
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			text = new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
		JSONArray array = JSON.parseArray(text);
		List<CloudPoiInfo> pois = new ArrayList<CloudPoiInfo>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject o = array.getJSONObject(i);
			CloudPoiInfo poi = new CloudPoiInfo();
			poi.uid = o.getIntValue("uid");
			poi.title = o.getString("title");
			poi.address = o.getString("address");
			poi.province = o.getString("province");
			poi.city = o.getString("city");
			poi.tags = o.getString("tags");
			poi.latitude = o.getDoubleValue("latitude");
			poi.longitude = o.getDoubleValue("longitude");
			poi.distance = o.getIntValue("distance");
			JSONObject extras = o.getJSONObject("extras");
			poi.extras = extras == null ? new HashMap<String, Object>()
					: new HashMap<String, Object>(extras);
			pois.add(poi);
		}
		return pois;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
