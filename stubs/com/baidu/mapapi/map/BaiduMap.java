// Stand-in for the Baidu map SDK's BaiduMap: keeps what is set on it (type, my-location data,
// overlays, info window, centre and zoom) and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfigeration;
	private InfoWindow infoWindow;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener onMarkerClickListener;
	private LatLng target;
	private float zoom;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.locationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configeration) {
		this.locationConfigeration = configeration;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	/**
	 * The info window shown now, or null.
	 */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/**
	 * The overlays on the map, in the order they were added.
	 */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/**
	 * Removes every overlay and the info window.
	 */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Nothing is animated: the change applies at once.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update.bounds != null) {
			target = update.bounds.getCenter();
		}
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	/**
	 * The map centre last set, or null.
	 */
	public LatLng getTarget() {
		return target;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
