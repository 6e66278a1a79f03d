/*
 * Robolectric tests for the home screen's deals tab. The device is placed in Beijing, and areas,
 * categories and nearby shops come from canned replies. The tests check which shops each filter
 * lists, that the nearby tab opens afterwards, paging by pull-up, and picking a shop area in
 * another district. poi builds one shop record in the JSON shape of the pois reply, and titles
 * reads the listed shop names joined by spaces.
 */
package com.pridenix.app.pianyi.coupon;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.inWest;
import static com.pridenix.app.pianyi.ServerTestSupport.locateInBeijing;
import static com.pridenix.app.pianyi.ServerTestSupport.pick;
import static com.pridenix.app.pianyi.ServerTestSupport.pullUp;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.rows;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.titles;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static com.pridenix.app.pianyi.ServerTestSupport.withWest;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantListFragmentTest {

	/**
	 * One district, 东城区 (areaId 1), holding one shop area, 王府井 (id 11), which is also the only hot
	 * area; every poi record points at these ids.
	 */
	private static final String AREAS = "{\"rescode\":\"0000\",\"hostShopareaList\":[{\"shopareaId\":\"11\","
			+ "\"shopareaName\":\"王府井\",\"parentareaId\":\"1\"}],\"areaList\":[{\"areaId\":\"1\",\"area\":\"东城区\","
			+ "\"father\":\"0\",\"shopareaList\":[{\"shopareaId\":\"11\",\"shopareaName\":\"王府井\",\"parentareaId\":\"1\"}]}]}";

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// The location set here is undone by resetLocation in tearDown.
		locateInBeijing();
		HomeActivity.sFragmentData.clear();
		answerEmptyHome();
		answer("shoparea_getAreaAndShopArea", AREAS);
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"0000\",\"industryClassifyList\":[{"
				+ "\"industryClassifyId\":1,\"industryClassifyName\":\"美食\",\"parentId\":0,\"childList\":[{"
				+ "\"industryClassifyId\":5,\"industryClassifyName\":\"火锅\",\"parentId\":1}]}]}");
		// 鲜花店 is no restaurant (category 2); 小李火锅 gives no discount
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0) + "," + poi(2, "小李火锅", 1, 1) + "," + poi(3, "鲜花店", 2, 0) + "]");
	}

	@After
	public void tearDown() throws Exception {
		resetLocation();
	}

	/**
	 * The extras carry the id as autoid, the category, the discount flag and fixed area ids.
	 * Latitude grows with the id, so shop 3 sits at about 39.903, 116.40 and each shop has its own
	 * point.
	 */
	private static String poi(int id, String name, int category, int discount) {
		double lat = 39.90 + id * 0.001, lng = 116.40;
		return "{\"uid\":" + id + ",\"title\":\"" + name + "\",\"city\":\"北京市\",\"latitude\":" + lat
				+ ",\"longitude\":" + lng + ",\"extras\":{\"autoid\":" + id + ",\"name\":\"" + name
				+ "\",\"shopImageUrl\":\"\",\"level\":\"3\",\"provideServiceTakeout\":1,\"provideServiceOrder\":0"
				+ ",\"provideServiceDiscount\":" + discount + ",\"perConsumption\":30,\"shopareaName\":\"王府井\","
				+ "\"industryClassifyId\":" + category + ",\"industryClassifyIdChild\":5"
				+ ",\"areaId\":1,\"shopareaId\":11,\"cityId\":110100}}";
	}

	@Test
	public void dealsTabSwitchesBetweenDiscountsAndAllShops() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_coupon).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.title_discount_ll).getVisibility());
		// The deals list keeps only shops whose provideServiceDiscount is 0: 小李火锅 (flag 1) is left
		// out, while 鲜花店 stays despite category 2.
		waitUntil(() -> titles(home).equals("老王烧烤 鲜花店"));

		// The store control lists all three shops; the coupon control returns to the two.
		home.disCountLayoutStore.performClick();
		waitUntil(() -> titles(home).equals("老王烧烤 小李火锅 鲜花店"));
		home.disCountLayoutCounont.performClick();
		waitUntil(() -> titles(home).equals("老王烧烤 鲜花店"));
	}

	@Test
	public void nearbyTabOpensAfterTheDealsTab() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_coupon).performClick();
		waitUntil(() -> titles(home).equals("老王烧烤 鲜花店"));
		// The nearby tab also lists 小李火锅, which the deals filter hid.
		home.findViewById(R.id.home_tab_near).performClick();
		waitUntil(() -> screenText(home).contains("小李火锅"));
	}

	private static HomeActivity openDealsTab() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_coupon).performClick();
		// startsWith suits both the default list and the twelve-shop list, since each starts with
		// 老王烧烤.
		waitUntil(() -> titles(home).startsWith("老王烧烤"));
		return home;
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		StringBuilder pois = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			// Twelve shops: the first is named 老王烧烤 and the rest are 店2 to 店12. All have discount
			// flag 0, so the deals filter keeps them all.
			pois.append(i > 1 ? "," : "").append(poi(i, i == 1 ? "老王烧烤" : "店" + i, 1, 0));
		}
		answer("pois", pois.append("]").toString());
		final HomeActivity home = openDealsTab();
		// The first page shows 10 rows; pulling up fetches the remaining 2, for 12.
		assertEquals(10, rows(home));
		pullUp(home);
		waitUntil(() -> rows(home) == 12);
	}

	@Test
	public void shopAreaOfAnotherDistrictListsItsMerchants() throws Exception {
		// The area and poi replies are rewritten with withWest and inWest so that 金融街饭馆 belongs to
		// the district picked second.
		answer("shoparea_getAreaAndShopArea", withWest(AREAS));
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0) + "," + inWest(poi(4, "金融街饭馆", 1, 0)) + "]");
		final HomeActivity home = openDealsTab();
		// 东城区 > 全部, then 西城区 > 金融街
		pick(home, R.id.food_XNear, 2, 0);
		waitUntil(() -> titles(home).equals("老王烧烤"));
		pick(home, R.id.food_XNear, 3, 1);
		waitUntil(() -> titles(home).equals("金融街饭馆"));
	}
}
