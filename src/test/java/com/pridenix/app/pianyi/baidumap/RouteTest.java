/*
 * Exercises the map screens in three tests. In the first, the merchant address opens the seller
 * map, and its walk button leads to the route list and the step details. The second builds the
 * route list with no device position, and the third uses the map of several merchants, whose
 * marker bubble opens a merchant. The device position comes from the pianyi.location system
 * properties set in setup. Teardown resets the location and replaces FlyApplication.cloudPoiList,
 * the static merchant list the map marks, so neither carries into the next test.
 */
package com.pridenix.app.pianyi.baidumap;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "";
		// These properties give the device position used as the route start; 39.90 lies 0.01
		// degrees south of the merchant at 39.91.
		System.setProperty("pianyi.location.lat", "39.90");
		System.setProperty("pianyi.location.lng", "116.40");
	}

	@After
	public void tearDown() throws Exception {
		resetLocation();
		FlyApplication.cloudPoiList = new ArrayList<CloudPoiInfo>();
	}

	@Test
	public void merchantAddressOpensMapThenWalkRouteAndItsSteps() throws Exception {
		answer("owner_queryBusinessInfo", "{\"rescode\":\"0000\",\"name\":\"老王烧烤\",\"address\":\"东街 1 号\","
				+ "\"lat\":\"39.91\",\"lng\":\"116.40\",\"commentContent\":\"\",\"icon\":\"\"}");
		answer("owner_getGoodsAndVidel", "{\"rescode\":\"0000\",\"channelLong\":\"0\",\"videoLong\":\"0\"}");
		answer("couponApp_getMerchantCouponApp", "{\"rescode\":\"0000\",\"totalNum\":\"0\",\"couponList\":[]}");
		Intent intent = new Intent().putExtra("merchantId", "7");
		final MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, intent)
				.setup().get();
		waitUntil(() -> screenText(details).contains("东街 1 号"));
		// The click comes only after the address text appears, so the details reply has already
		// been handled.
		details.findViewById(R.id.ll_address).performClick();

		SellerLoaction map = follow(details, SellerLoaction.class);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// For a single merchant, the seller bar is visible, the bubble shows the address, and the
		// map is centred on the merchant's latitude.
		assertEquals(View.VISIBLE, map.findViewById(R.id.baidumap_sellerlocation_ll).getVisibility());
		assertEquals("东街 1 号", ((TextView) baiduMap.getInfoWindow().getView()
				.findViewById(R.id.baidumap_single_showinfo_address)).getText().toString());
		assertEquals(39.91, baiduMap.getTarget().latitude, 1e-9);

		map.findViewById(R.id.baidumap_sellerlocation_walkimage).performClick();
		Intent routeIntent = shadowOf(map).getNextStartedActivity();
		assertEquals("walk", routeIntent.getStringExtra("transit"));
		final RouteRoad route = Robolectric.buildActivity(RouteRoad.class, routeIntent).setup().get();
		// 39.90 -> 39.91 is about 1.1 km; the stand-in walks it at 5 km/h.
		waitUntil(() -> screenText(route).contains("Km"));
		String text = screenText(route);
		// 0.01 degrees of latitude is about 10 × 111.3 m = 1.113 km; at 5 km/h that takes 1.113 /
		// 5 × 60 ≈ 13.4 minutes, shown as 13.
		assertTrue(text, text.contains("步行\n13 分钟\n1.113 Km"));

		route.findViewById(R.id.baidumap_routeroad_item_walkll).performClick();
		RoadDetail detail = follow(route, RoadDetail.class);
		String steps = screenText(detail);
		// The walk step list runs from the user's own position to the destination.
		assertTrue(steps, steps.contains("起点（我的位置）") && steps.contains("到达终点"));
	}

	@Test
	public void transitAndDriveTabsListRoutesFromTheFallbackStart() throws Exception {
		// With the properties cleared and the main looper idled, the stored latitude is 0, so no
		// position is known.
		System.clearProperty("pianyi.location.lat");
		System.clearProperty("pianyi.location.lng");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, FlyApplication.latitude, 0);
		Intent intent = new Intent().putExtra("transit", "transit").putExtra("latitude", 39.925403)
				.putExtra("longitude", 116.401746);
		final RouteRoad route = Robolectric.buildActivity(RouteRoad.class, intent).setup().get();
		final ListView lv = (ListView) route.findViewById(R.id.baidumap_routroad_listview);
		waitUntil(() -> lv.getChildCount() > 0);
		// no location: the search starts from the fixed point, which is kept for later searches
		assertEquals(39.915403, FlyApplication.latitude, 1e-9);
		assertTrue(screenText(route), screenText(route).contains("1.113 Km"));
		// Tapping the first route row opens the step details, with the transit mode carried in the
		// intent.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detailIntent = shadowOf(route).getNextStartedActivity();
		assertEquals("transit", detailIntent.getStringExtra("transit"));
		RoadDetail transit = Robolectric.buildActivity(RoadDetail.class, detailIntent).setup().get();
		assertTrue(screenText(transit).contains("乘车1113米到达终点"));

		// The drive list is filled asynchronously, hence the wait for its text before its row is
		// tapped.
		route.findViewById(R.id.baidumap_routeroad_drivetitle).performClick();
		waitUntil(() -> screenText(route).contains("开车行驶"));
		route.findViewById(R.id.baidumap_routeroad_item_drivell).performClick();
		detailIntent = shadowOf(route).getNextStartedActivity();
		assertEquals("drive", detailIntent.getStringExtra("transit"));
		RoadDetail drive = Robolectric.buildActivity(RoadDetail.class, detailIntent).setup().get();
		assertTrue(screenText(drive).contains("驾车行驶1113米到达终点"));
	}

	@Test
	public void listMapMarksMerchantsAndBubbleOpensDetails() throws Exception {
		List<CloudPoiInfo> pois = new ArrayList<CloudPoiInfo>();
		pois.add(poi(7, "老王烧烤", 39.91));
		pois.add(poi(8, "小李面馆", 39.92));
		FlyApplication.cloudPoiList = pois;
		SellerLoaction map = Robolectric.buildActivity(SellerLoaction.class).setup().get();
		// Built without a merchant extra, the screen marks the merchants in
		// FlyApplication.cloudPoiList and hides the single-seller bar; the two merchants give two
		// overlays.
		assertEquals(View.GONE, map.findViewById(R.id.baidumap_sellerlocation_ll).getVisibility());
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(2, baiduMap.getOverlays().size());

		Marker second = (Marker) baiduMap.getOverlays().get(1);
		// The marker listener the screen registered is read from BaiduMap's onMarkerClickListener
		// field by reflection, then called with the second marker as a tap would.
		Field f = BaiduMap.class.getDeclaredField("onMarkerClickListener");
		f.setAccessible(true);
		((BaiduMap.OnMarkerClickListener) f.get(baiduMap)).onMarkerClick(second);
		View bubble = baiduMap.getInfoWindow().getView();
		assertEquals("小李面馆", ((TextView) bubble.findViewById(R.id.pop_baidumap_showinfo_name)).getText().toString());
		bubble.performClick();
		// The opened merchant id is the second merchant's autoid extra as a string, here 8.
		Intent intent = next(map, MerchantDetailsActivity.class);
		assertEquals("8", intent.getStringExtra("merchantId"));
	}

	/**
	 * Builds a merchant with the autoid, name and shopImageUrl extras; the bubble takes its name
	 * and merchant id from these. All merchants share longitude 116.40 and differ only in
	 * latitude.
	 */
	private static CloudPoiInfo poi(int autoid, String name, double lat) {
		CloudPoiInfo info = new CloudPoiInfo();
		info.latitude = lat;
		info.longitude = 116.40;
		info.extras = new HashMap<String, Object>();
		info.extras.put("autoid", autoid);
		info.extras.put("name", name);
		info.extras.put("shopImageUrl", "");
		return info;
	}
}
