/*
 * Robolectric tests for the home activity's near tab, run against canned server answers registered
 * with answer(). setUp resets the fake server and the location, empties the static fragment cache,
 * and registers the areas, the industry categories and three merchants. Each test opens the tab,
 * then picks menu entries, pulls the list or recreates the activity. It then checks the listed
 * titles, the menu labels and the last request body. tearDown resets the location.
 */
package com.pridenix.app.pianyi.near;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.inWest;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.locateInBeijing;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.pick;
import static com.pridenix.app.pianyi.ServerTestSupport.pullUp;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.rows;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.text;
import static com.pridenix.app.pianyi.ServerTestSupport.titles;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static com.pridenix.app.pianyi.ServerTestSupport.withWest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.food.CascadingMenuFragment;
import com.pridenix.app.pianyi.index.CitySelectActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {

	/**
	 * The area answer has one district with one shop area, and that shop area is also the only hot
	 * shop area. Every merchant built by poi() carries areaId 1 and shopareaId 11, so all of them
	 * fall inside it.
	 */
	private static final String AREAS = "{\"rescode\":\"0000\",\"hostShopareaList\":[{\"shopareaId\":\"11\","
			+ "\"shopareaName\":\"王府井\",\"parentareaId\":\"1\"}],\"areaList\":[{\"areaId\":\"1\",\"area\":\"东城区\","
			+ "\"father\":\"0\",\"shopareaList\":[{\"shopareaId\":\"11\",\"shopareaName\":\"王府井\",\"parentareaId\":\"1\"}]}]}";

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		locateInBeijing();
		// sFragmentData is static and outlives a single test, so it is cleared before the tab can
		// reuse data cached by an earlier test.
		HomeActivity.sFragmentData.clear();
		answerEmptyHome();
		answer("shoparea_getAreaAndShopArea", AREAS);
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"0000\",\"industryClassifyList\":[{"
				+ "\"industryClassifyId\":1,\"industryClassifyName\":\"美食\",\"parentId\":0,\"childList\":[{"
				+ "\"industryClassifyId\":5,\"industryClassifyName\":\"火锅\",\"parentId\":1}]}]}");
		// 远方饭店 is about 80 km away, out of the 5 km around the location
		answer("pois", "[" + poi(1, "老王烧烤", 39.901, 116.401, 6, 0) + "," + poi(2, "小李火锅", 39.902, 116.402, 5, 1)
				+ "," + poi(3, "远方饭店", 40.5, 117.0, 6, 0) + "]");
	}

	@After
	public void tearDown() throws Exception {
		resetLocation();
	}

	/**
	 * Builds the JSON for one merchant. The child argument becomes industryClassifyIdChild: 5
	 * matches the 火锅 subcategory registered in setUp, and 6 matches no category there. The order
	 * argument becomes provideServiceOrder, which the seat filter test relies on.
	 */
	private static String poi(int id, String name, double lat, double lng, int child, int order) {
		return "{\"uid\":" + id + ",\"title\":\"" + name + "\",\"city\":\"北京市\",\"latitude\":" + lat
				+ ",\"longitude\":" + lng + ",\"extras\":{\"autoid\":" + id + ",\"name\":\"" + name
				+ "\",\"shopImageUrl\":\"\",\"level\":\"3\",\"provideServiceTakeout\":1,\"provideServiceOrder\":" + order
				+ ",\"provideServiceDiscount\":1,\"perConsumption\":30,\"shopareaName\":\"王府井\","
				+ "\"industryClassifyId\":1,\"industryClassifyIdChild\":" + child
				+ ",\"areaId\":1,\"shopareaId\":11,\"cityId\":110100}}";
	}

	/**
	 * setup() runs the activity through create, start and resume. Waiting for the first merchant's
	 * name means callers get a tab whose first load has already finished.
	 */
	private static HomeActivity openNearTab() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_near).performClick();
		waitUntil(() -> screenText(home).contains("老王烧烤"));
		return home;
	}

	/**
	 * Both answers are replaced before the tab opens, so its first load already sees the second
	 * district and the merchant placed there by inWest.
	 */
	private static HomeActivity openWithAWestMerchant() throws Exception {
		answer("shoparea_getAreaAndShopArea", withWest(AREAS));
		answer("pois", "[" + poi(1, "老王烧烤", 39.901, 116.401, 6, 0) + "," + inWest(poi(4, "金融街饭馆", 39.903, 116.403, 6, 0))
				+ "]");
		return openNearTab();
	}

	@Test
	public void nearTabListsMerchantsAroundTheLocation() throws Exception {
		HomeActivity home = openNearTab();
		String text = screenText(home);
		// The per-head price comes from perConsumption 30, and the distance text is worked out
		// from the merchant's coordinates and the location.
		assertTrue(text, text.contains("人均30元") && text.contains("140m"));
		assertEquals("老王烧烤 小李火锅", titles(home));
		// The area request carries only the cityId that locateInBeijing sets up.
		assertEquals("{\"cityId\":\"110100\"}", lastRequest("shoparea_getAreaAndShopArea"));

		// a merchant opens its details
		shadowOf((ListView) home.findViewById(R.id.Food_list)).performItemClick(0);
		// Row 0 is merchant uid 1, and its id is passed on as the merchantId extra.
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("merchantId"));
	}

	@Test
	public void areaCategoryAndFilterMenusNarrowTheList() throws Exception {
		final HomeActivity home = openNearTab();

		// 东城区 > 全部: the whole district, not only 5 km around
		pick(home, R.id.food_XNear, 2, 0);
		// The whole-district choice drops the 5 km limit, so the far merchant now shows as well.
		waitUntil(() -> titles(home).equals("老王烧烤 小李火锅 远方饭店"));
		assertEquals("东城区", text(home, R.id.Food_lb_neartext));

		// 美食 > 火锅
		pick(home, R.id.food_XFood, 1, 1);
		// Only merchant 2 was built with child 5, the 火锅 id.
		waitUntil(() -> titles(home).equals("小李火锅"));
		assertEquals("火锅", text(home, R.id.Food_lb_foodtext));

		// 全部分类 > 全部 and then only merchants that take bookings
		pick(home, R.id.food_XFood, 0, 0);
		// Going back to all categories keeps the district choice, so all three merchants return.
		waitUntil(() -> rows(home) == 3);
		home.findViewById(R.id.food_XFilter).performClick();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.food_popwindow_filter_seat).performClick();
		// In this data the seat filter leaves the two merchants built with order 0.
		waitUntil(() -> titles(home).equals("老王烧烤 远方饭店"));
		assertEquals("订座商户", text(home, R.id.Food_lb_screentext));
	}

	@Test
	public void shopAreaOfAnotherDistrictListsItsMerchants() throws Exception {
		final HomeActivity home = openWithAWestMerchant();
		// 东城区 > 全部, then 西城区 > 金融街
		pick(home, R.id.food_XNear, 2, 0);
		// The district pick shows only the first district's merchant, and the second district's
		// shop area then shows only its own merchant.
		waitUntil(() -> titles(home).equals("老王烧烤"));
		pick(home, R.id.food_XNear, 3, 1);
		waitUntil(() -> titles(home).equals("金融街饭馆"));
	}

	@Test
	public void hotShopAreaListsOnlyItsMerchants() throws Exception {
		final HomeActivity home = openWithAWestMerchant();
		// 全部热门商区 > 王府井
		pick(home, R.id.food_XNear, 1, 0);
		waitUntil(() -> titles(home).equals("老王烧烤"));
		assertEquals("王府井", text(home, R.id.Food_lb_neartext));
	}

	@Test
	public void merchantWithoutImageIsStillListed() throws Exception {
		// The image key is removed altogether, not just left empty.
		answer("pois", "[" + poi(1, "老王烧烤", 39.901, 116.401, 6, 0).replace("\"shopImageUrl\":\"\",", "") + "]");
		HomeActivity home = openNearTab();
		assertEquals("老王烧烤", titles(home));
	}

	@Test
	public void pickedCityListsItsOwnDistricts() throws Exception {
		final HomeActivity home = openNearTab();
		answer("shoparea_getAreaAndShopArea", "{\"rescode\":\"0000\",\"hostShopareaList\":[],\"areaList\":[{"
				+ "\"areaId\":\"7\",\"area\":\"西湖区\",\"father\":\"0\",\"shopareaList\":[]}]}");
		// The area answer is swapped after the tab has loaded, so only the reload that follows the
		// city pick gets the new district.
		home.findViewById(R.id.title_left_text).performClick();
		shadowOf(home).receiveResult(nextForResult(home, CitySelectActivity.class), 10,
				new Intent().putExtra("p", "杭州").putExtra("cityId", "330100"));
		waitUntil(() -> "{\"cityId\":\"330100\"}".equals(lastRequest("shoparea_getAreaAndShopArea")));
		// waitForTasks lets the new area answer reach the menu before the pick. With no hot shop
		// areas in this answer, entry (1, 0) is labelled with the new district.
		waitForTasks();
		pick(home, R.id.food_XNear, 1, 0);
		assertEquals("西湖区", text(home, R.id.Food_lb_neartext));
	}

	@Test
	public void pullDownReloadsAndPullUpLoadsTheNextPage() throws Exception {
		StringBuilder pois = new StringBuilder("[");
		// Twelve merchants a short step apart, all inside 5 km. The first page shows 10 of them
		// and the next page the other 2.
		for (int i = 1; i <= 12; i++) {
			pois.append(i > 1 ? "," : "").append(poi(i, i == 1 ? "老王烧烤" : "店" + i, 39.90 + i * 0.0005, 116.40, 5, 0));
		}
		answer("pois", pois.append("]").toString());
		final HomeActivity home = openNearTab();
		assertEquals(10, rows(home));
		NearFragment near = (NearFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);

		pullUp(home);
		waitUntil(() -> rows(home) == 12);
		// A header refresh starts again from page one, which brings the list back down to 10 rows.
		near.onHeaderRefresh(null);
		waitUntil(() -> rows(home) == 10);
		// no third page: the list stays and the user is told
		near.onFooterRefresh(null);
		waitUntil(() -> rows(home) == 12);
		// A second footer refresh finds no third page: the toast is shown and the 12 rows stay.
		near.onFooterRefresh(null);
		waitUntil(() -> ShadowToast.showedToast("没有更多数据了"));
		assertEquals(12, rows(home));
	}

	@Test
	public void failedAreaLoadIsShownAndTheListStillLoads() throws Exception {
		// A non-0000 rescode for the areas gives a toast, while openNearTab still returns only
		// after merchants are listed.
		answer("shoparea_getAreaAndShopArea", "{\"rescode\":\"1001\",\"msg\":\"失败\"}");
		openNearTab();
		assertTrue(ShadowToast.showedToast("获取数据失败"));
	}

	@Test
	public void aMenuRestoredWithoutItsItemsClosesOnATap() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = controller.get();
		home.findViewById(R.id.home_tab_near).performClick();
		waitUntil(() -> screenText(home).contains("老王烧烤"));
		((NearFragment) home.getSupportFragmentManager().findFragmentByTag("tab1")).showFragmentMenu();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment manager is read from the new activity, because recreate replaces the
		// instance. Idling the main looper runs the pending fragment transactions, both before the
		// shade tap and after it.
		FragmentManager fragments = controller.get().getSupportFragmentManager();
		Fragment menu = fragments.findFragmentById(R.id.liner);
		assertTrue(menu instanceof CascadingMenuFragment);
		menu.getView().findViewById(R.id.cascading_menu_shade).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(fragments.findFragmentById(R.id.liner));
	}
}
