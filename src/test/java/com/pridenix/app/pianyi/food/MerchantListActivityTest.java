/*
 * Drives the merchant list screens through Robolectric against replies set up with
 * ServerTestSupport. Each test opens a list from a home button, from the other-category screen or
 * from the address screen, then waits until the shown titles match the merchants the chosen
 * filters should leave. setUp resets the static home data and installs a category tree, an empty
 * area list and four merchants built by poi. Single tests replace some of those replies before the
 * first activity is built. The takeaway tests chain child screens: they peek the started intent,
 * build the child screen and feed its result intent back with receiveResult.
 */
package com.pridenix.app.pianyi.food;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.inWest;
import static com.pridenix.app.pianyi.ServerTestSupport.locateInBeijing;
import static com.pridenix.app.pianyi.ServerTestSupport.pick;
import static com.pridenix.app.pianyi.ServerTestSupport.pullDown;
import static com.pridenix.app.pianyi.ServerTestSupport.pullUp;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.rows;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.text;
import static com.pridenix.app.pianyi.ServerTestSupport.titles;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static com.pridenix.app.pianyi.ServerTestSupport.withWest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantListActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		locateInBeijing();
		// sFragmentData is static, so it can outlive a single test; clearing it keeps home data
		// from an earlier test out of the HomeActivity built here.
		HomeActivity.sFragmentData.clear();
		answerEmptyHome();
		answer("shoparea_getAreaAndShopArea", "{\"rescode\":\"0000\",\"hostShopareaList\":[],\"areaList\":[]}");
		// Two top-level categories: id 1 with one child, id 5, and id 2 with no children.
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"0000\",\"industryClassifyList\":[{"
				+ "\"industryClassifyId\":1,\"industryClassifyName\":\"美食\",\"parentId\":0,\"childList\":[{"
				+ "\"industryClassifyId\":5,\"industryClassifyName\":\"火锅\",\"parentId\":1}]},{"
				+ "\"industryClassifyId\":2,\"industryClassifyName\":\"鲜花\",\"parentId\":0,\"childList\":[]}]}");
		// Merchants 1, 2 and 4 are in category 1 and merchant 3 in category 2; merchants 2 and 3
		// pass takeout 1, yet 2 still shows in the food list, so only the takeaway list filters on
		// that flag.
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0) + "," + poi(2, "小李火锅", 1, 1) + "," + poi(3, "鲜花店", 2, 1)
				+ "," + poi(4, "王记快餐", 1, 0) + "]");
	}

	@After
	public void tearDown() throws Exception {
		resetLocation();
	}

	/** A merchant near the location; takeout 0 means it delivers. */
	private static String poi(int id, String name, int category, int takeout) {
		// The latitude steps by 0.001 per id, so id 3 sits at 39.903, a little over 100 m north of
		// id 2, all at longitude 116.40. Every merchant gets perConsumption 30, which the food
		// list shows as 人均30元, and sendupPrices 20, which other tests replace by string
		// substitution.
		return "{\"uid\":" + id + ",\"title\":\"" + name + "\",\"city\":\"北京市\",\"latitude\":" + (39.90 + id * 0.001)
				+ ",\"longitude\":116.40,\"extras\":{\"autoid\":" + id + ",\"name\":\"" + name
				+ "\",\"shopImageUrl\":\"\",\"level\":\"4\",\"provideServiceTakeout\":" + takeout
				+ ",\"provideServiceOrder\":0,\"provideServiceDiscount\":1,\"perConsumption\":30,\"sendupPrices\":20,"
				+ "\"industryClassifyId\":" + category + ",\"industryClassifyIdChild\":5,\"areaId\":1,\"shopareaId\":11}}";
	}

	@Test
	public void foodButtonListsRestaurantsAndAllCategoriesCanBeChosen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_food).performClick();
		final MerchantListActivity list = follow(home, MerchantListActivity.class);
		// The food button starts filtered to category 1, so only ids 1, 2 and 4 appear, in the
		// order of the reply.
		waitUntil(() -> titles(list).equals("老王烧烤 小李火锅 王记快餐"));
		assertTrue(screenText(list), screenText(list).contains("人均30元"));

		// 全部分类 > 全部 drops the category filter
		list.findViewById(R.id.food_XFood).performClick();
		// The category menu is a popup window, so its lists are reached through the latest popup
		// recorded by the shadow application rather than through the activity's own views.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf((ListView) menu.findViewById(R.id.cascading_menu_first_list)).performItemClick(0);
		shadowOf((ListView) menu.findViewById(R.id.cascading_menu_second_list)).performItemClick(0);
		waitUntil(() -> titles(list).equals("老王烧烤 小李火锅 鲜花店 王记快餐"));
		assertEquals("全部分类", text(list, R.id.Food_lb_foodtext));

		// With the filter dropped the rows are 老王烧烤, 小李火锅, 鲜花店, 王记快餐, so row 2 is 鲜花店 and the
		// started detail intent must carry its uid as the string "3".
		shadowOf((ListView) list.findViewById(R.id.Food_list)).performItemClick(2);
		assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("merchantId"));
	}

	@Test
	public void shopAreaOfAnotherDistrictListsItsMerchants() throws Exception {
		// Replaces the empty area list of setUp with one district, 东城区, area id "1", holding shop
		// area 11; poi gives every merchant areaId 1 and shopareaId 11.
		answer("shoparea_getAreaAndShopArea", withWest("{\"rescode\":\"0000\",\"hostShopareaList\":[],\"areaList\":[{"
				+ "\"areaId\":\"1\",\"area\":\"东城区\",\"father\":\"0\",\"shopareaList\":[{\"shopareaId\":\"11\","
				+ "\"shopareaName\":\"王府井\",\"parentareaId\":\"1\"}]}]}"));
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0) + "," + inWest(poi(4, "金融街饭馆", 1, 0)) + "]");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_food).performClick();
		final MerchantListActivity list = follow(home, MerchantListActivity.class);
		// Both merchants show while no area is picked.
		waitUntil(() -> titles(list).equals("老王烧烤 金融街饭馆"));
		// 东城区 > 全部, then 西城区 > 金融街
		pick(list, R.id.food_XNear, 2, 0);
		waitUntil(() -> titles(list).equals("老王烧烤"));
		pick(list, R.id.food_XNear, 3, 1);
		waitUntil(() -> titles(list).equals("金融街饭馆"));
	}

	@Test
	public void takeawayListSearchesByNameAndChangesAddress() throws Exception {
		// 王记怀柔店 delivers around 青春路, some 45 km from the location
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0) + "," + poi(4, "王记快餐", 1, 0) + "," + poi(5, "王记怀柔店", 1, 0)
				.replaceFirst("\"latitude\":[^,]*", "\"address\":\"怀柔区青春路1号\",\"latitude\":40.3") + "]");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_buy).performClick();
		final MerchantListActivity buy = follow(home, MerchantListActivity.class);
		// Merchant 5 is left out at first because of its distance, and the address label reads 长安街
		// before any change.
		waitUntil(() -> titles(buy).equals("老王烧烤 王记快餐"));
		assertEquals("长安街", text(buy, R.id.food_list_buyfood_rl_text));

		// search by name
		buy.findViewById(R.id.Food_map).performClick();
		// peekNextStartedActivity leaves the intent queued for follow, and the same intent is
		// passed to receiveResult later so the result is matched to this request.
		Intent searchIntent = shadowOf(buy).peekNextStartedActivity();
		FoodMerchanSearch search = follow(buy, FoodMerchanSearch.class);
		setText(search, R.id.food_buyfood_search_edittext, "王记");
		search.templateRightTextView.performClick();
		// The search screen finishes on confirm and returns the typed text as the name extra;
		// filtering by 王记 drops 老王烧烤, and 王记怀柔店 stays out because it is far away.
		assertTrue(search.isFinishing());
		shadowOf(buy).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitUntil(() -> titles(buy).equals("王记快餐"));
		assertEquals("王记", shadowOf(search).getResultIntent().getStringExtra("name"));

		// a second page, then a new address: the merchants around it, from the first page
		pullUp(buy);
		waitForTasks();
		buy.findViewById(R.id.food_list_buyfood_rl).performClick();
		Intent addressIntent = shadowOf(buy).peekNextStartedActivity();
		final FoodChangeAddress address = follow(buy, FoodChangeAddress.class);
		setText(address, R.id.food_changeaddress_edittext, "青春路");
		address.templateRightTextView.performClick();
		// Unlike the search screen, the address screen does not finish at the moment of the click,
		// so the test waits for it.
		waitUntil(() -> address.isFinishing());
		shadowOf(buy).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertEquals("青春路", text(buy, R.id.food_list_buyfood_rl_text));
		// Around 青春路 the only merchant in range is 王记怀柔店, so it replaces the earlier rows
		// entirely.
		waitUntil(() -> titles(buy).equals("王记怀柔店"));

		buy.findViewById(R.id.food_list_buyfood_rl).performClick();
		FoodChangeAddress again = follow(buy, FoodChangeAddress.class);
		// Opening the address screen again shows the typed address kept as history.
		ListView history = (ListView) again.findViewById(R.id.food_changeaddress_listview);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("青春路", history.getAdapter().getItem(0));
		// the delete mark removes it for good
		shadowOf(Looper.getMainLooper()).idle();
		history.getChildAt(0).findViewById(R.id.foodchangeaddress_useaddress_item_iamge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.getAdapter().getCount());
		// A freshly built screen also shows no history, so the delete reached stored data and not
		// only this adapter.
		FoodChangeAddress third = Robolectric.buildActivity(FoodChangeAddress.class).setup().get();
		assertEquals(0, ((ListView) third.findViewById(R.id.food_changeaddress_listview)).getAdapter().getCount());
	}

	@Test
	public void takeawayPullsKeepTheMinimumOrderAndASearchAfterThemStartsAtTheFirstPage() throws Exception {
		// eleven merchants take orders from 15 元, 小李火锅 from 30 and 王记快餐 from 50
		StringBuilder pois = new StringBuilder("[" + poi(1, "甜水园饭馆", 1, 0).replace("\"sendupPrices\":20", "\"sendupPrices\":15")
				+ "," + poi(2, "小李火锅", 1, 0).replace("\"sendupPrices\":20", "\"sendupPrices\":30") + ","
				+ poi(4, "王记快餐", 1, 0).replace("\"sendupPrices\":20", "\"sendupPrices\":50"));
		for (int i = 5; i < 15; i++) {
			pois.append(",").append(poi(i, "店" + i, 1, 0).replace("\"sendupPrices\":20", "\"sendupPrices\":15"));
		}
		answer("pois", pois.append("]").toString());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_buy).performClick();
		final MerchantListActivity buy = follow(home, MerchantListActivity.class);
		// The first page holds ten rows although thirteen merchants qualify.
		waitUntil(() -> rows(buy) == 10);

		// 20元内起送, then its second page
		buy.findViewById(R.id.buyfood_XNear).performClick();
		// The 20 yuan filter keeps 甜水园饭馆 and 店5 to 店14, eleven in all, so the first page still
		// shows ten rows and 小李火锅 at 30 is gone.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.food_pop_buyfood_sendprice_20yuan).performClick();
		waitForTasks();
		assertFalse(titles(buy).contains("小李火锅"));
		pullUp(buy);
		waitForTasks();
		// The second page adds only the eleventh merchant; a count of 11 rather than 13 shows the
		// pull kept the 20 yuan filter.
		assertEquals(11, rows(buy));

		// past the end, then a search
		pullUp(buy);
		waitForTasks();
		buy.findViewById(R.id.Food_map).performClick();
		Intent searchIntent = shadowOf(buy).peekNextStartedActivity();
		FoodMerchanSearch search = follow(buy, FoodMerchanSearch.class);
		setText(search, R.id.food_buyfood_search_edittext, "甜水");
		search.templateRightTextView.performClick();
		shadowOf(buy).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitForTasks();
		assertEquals("甜水园饭馆", titles(buy));

		// A pull-down reloads with the search kept, so the single match stays.
		pullDown(buy);
		waitForTasks();
		assertEquals("甜水园饭馆", titles(buy));
	}

	@Test
	public void locatingNamesTheNearestAddress() throws Exception {
		// Only merchant 1 gets an address field; merchant 2 lies 0.001 further north and has none.
		answer("pois", "[" + poi(1, "老王烧烤", 1, 0).replaceFirst("\"latitude\"", "\"address\":\"长安街1号\",\"latitude\"")
				+ "," + poi(2, "小李火锅", 1, 0) + "]");
		final FoodChangeAddress address = Robolectric.buildActivity(FoodChangeAddress.class).setup().get();
		address.findViewById(R.id.food_changeaddress_locaddress).performClick();
		// Locating finishes the screen and returns the found address as the addressname extra.
		waitUntil(() -> address.isFinishing());
		assertEquals("长安街1号", shadowOf(address).getResultIntent().getStringExtra("addressname"));
	}

	@Test
	public void otherCategoryOpensTheMerchantsOfThatCategory() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_other_catagory).performClick();
		final OtherCatagoryActivity other = follow(home, OtherCatagoryActivity.class);
		// The category screen lists the tree from setUp's reply together with a 全部分类 entry.
		waitUntil(() -> screenText(other).contains("鲜花"));
		assertTrue(screenText(other), screenText(other).contains("全部分类") && screenText(other).contains("美食"));

		// Row 1 opens the merchant list filtered to category 2, so only 鲜花店 shows and the category
		// label reads 鲜花.
		shadowOf((ListView) other.findViewById(R.id.lv)).performItemClick(1);
		final MerchantListActivity list = follow(other, MerchantListActivity.class);
		waitUntil(() -> titles(list).equals("鲜花店"));
		assertEquals("鲜花", text(list, R.id.Food_lb_foodtext));
	}

	@Test
	public void failedCategoryLoadIsShownAndKeepsTheMenusShut() throws Exception {
		// With a non-0000 rescode the list still loads with the category 1 filter, a toast reports
		// the failure and the category button stays disabled, so its menu cannot open.
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"9999\",\"msg\":\"失败\"}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_food).performClick();
		final MerchantListActivity list = follow(home, MerchantListActivity.class);
		waitUntil(() -> titles(list).equals("老王烧烤 小李火锅 王记快餐"));
		assertTrue(ShadowToast.showedToast("获取数据失败"));
		assertFalse(list.findViewById(R.id.food_XFood).isEnabled());
	}
}
