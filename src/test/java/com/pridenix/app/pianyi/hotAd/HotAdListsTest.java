/*
 * Drives the home tab's hot-ad section into the three hot list screens and checks each list's rows
 * and the detail screen a row opens. setUp registers canned answers: a successful, empty promotion
 * image list and four hot ads built by hot. Each ad's adContent carries a JSON array of merchants,
 * activities or coupons as a string. openFromHome builds a fresh HomeActivity, waits for the last
 * ad's title and the index image data, taps one hot item by position and follows into the list
 * screen it started. tapRow then clicks that screen's first row and returns the next started
 * Intent. HomeActivity.sFragmentData is static, so it is cleared before and after each test.
 */
package com.pridenix.app.pianyi.hotAd;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.index.IndexFragment;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotAdListsTest {

	/**
	 * One merchant with takeout "0" and discount and order "1"; the test expects the row to show
	 * pic4, hide pic3, join area and classify names with a space and show perConsumption after the
	 * per-person label.
	 */
	private static final String MERCHANTS = "[{\"ownerId\":\"7\",\"ownerName\":\"老王烧烤\",\"perConsumption\":\"30\","
			+ "\"provideServiceTakeout\":\"0\",\"provideServiceDiscount\":\"1\",\"provideServiceOrder\":\"1\","
			+ "\"level\":\"3\",\"shopImageUrl\":\"\",\"shopAreaName\":\"城区\",\"industryClassifyIdChildName\":\"烧烤\"}]";
	private static final String ACTIVITIES = "[{\"activityId\":\"5\",\"activityName\":\"周末狂欢\",\"imageUrl\":\"\"}]";
	/**
	 * state is a JSON number, not a string; the coupon check reads it back with getIntExtra and
	 * expects 1.
	 */
	private static final String COUPONS = "[{\"couponId\":\"9\",\"state\":1,\"merchantName\":\"老王烧烤\","
			+ "\"couponName\":\"满百减十\",\"validBeginTime\":\"2015-01-01\",\"validEndTime\":\"2015-02-01\"}]";

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		HomeActivity.sFragmentData.clear();
		// openFromHome also waits on INDEX_IMAGE data, so this request gets a successful answer
		// even though it holds no images.
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":[]}");
		JSONArray data = new JSONArray();
		// Order matters: openFromHome picks hot items by position 0 to 3, so merchants,
		// activities, coupons and the empty merchant list must stay in this order.
		data.add(hot(1, "热门商家", MERCHANTS));
		data.add(hot(3, "热门活动", ACTIVITIES));
		data.add(hot(5, "热门优惠", COUPONS));
		// Same type as the first entry but with an empty array, used to check that a list screen
		// opens with zero rows; being last, its title is also what openFromHome waits for.
		data.add(hot(1, "空商家", "[]"));
		JSONObject answer = new JSONObject();
		answer.put("rescode", "0000");
		answer.put("data", data);
		answer("hotAd_getHotAd", JSON.toJSONString(answer));
	}

	@After
	public void tearDown() {
		HomeActivity.sFragmentData.clear();
	}

	/**
	 * adId reuses the type as a string, so both type 1 entries share adId "1"; adContent holds the
	 * list as a JSON string rather than a nested array.
	 */
	private static JSONObject hot(int type, String title, String content) {
		JSONObject o = new JSONObject();
		o.put("adId", String.valueOf(type));
		o.put("adType", type);
		o.put("adTitle", title);
		o.put("adDesc", "");
		o.put("adContent", content);
		o.put("adUrl", "");
		return o;
	}

	/** Taps the home tab's hot item at index and opens the screen it starts. */
	private <T extends Activity> T openFromHome(Class<T> screen, int index) throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Seeing the last ad's title means every hot item is laid out before one is picked by
		// index.
		waitUntil(() -> screenText(home).contains("空商家") && home.hasData(IndexFragment.INDEX_IMAGE));
		((ViewGroup) home.findViewById(R.id.ll_index_hot_product)).getChildAt(index).performClick();
		return follow(home, screen);
	}

	/**
	 * Clicks position 0 with id 0, so the list must already have a laid-out first child, otherwise
	 * getChildAt(0) is null.
	 */
	private Intent tapRow(Activity screen) {
		ListView lv = (ListView) screen.findViewById(R.id.lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void hotListsShowTheirItemsAndOpenDetails() throws Exception {
		MerchantListActivity merchants = openFromHome(MerchantListActivity.class, 0);
		String text = screenText(merchants);
		assertTrue(text, text.contains("商家列表") && text.contains("老王烧烤") && text.contains("城区 烧烤")
				&& text.contains("人均￥30"));
		View row = ((ListView) merchants.findViewById(R.id.lv)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.food_mearchilist_item_pic4).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.food_mearchilist_item_pic3).getVisibility());
		Intent merchant = tapRow(merchants);
		assertEquals(MerchantDetailsActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("7", merchant.getStringExtra("merchantId"));

		ActivitiesListActivity activities = openFromHome(ActivitiesListActivity.class, 1);
		assertTrue(screenText(activities).contains("周末狂欢"));
		Intent activity = tapRow(activities);
		assertEquals(ActivitiesDetailsActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals("5", activity.getStringExtra("activityId"));
		// 行内的"详情"按钮打开同一活动
		((ListView) activities.findViewById(R.id.lv)).getChildAt(0)
				.findViewById(R.id.item_activity_activities_apply).performClick();
		// getNextStartedActivity removes each Intent it returns, so the one tapRow read is gone
		// and this reads the Intent the apply button started.
		assertEquals("5", shadowOf(activities).getNextStartedActivity().getStringExtra("activityId"));

		CouponListActivity coupons = openFromHome(CouponListActivity.class, 2);
		text = screenText(coupons);
		// The validity text is the begin and end times joined by a single hyphen.
		assertTrue(text, text.contains("满百减十") && text.contains("2015-01-01-2015-02-01"));
		Intent coupon = tapRow(coupons);
		assertEquals(CouponDetailsActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("9", coupon.getStringExtra("couponId"));
		assertEquals(1, coupon.getIntExtra("state", 0));

		// 空列表
		MerchantListActivity empty = openFromHome(MerchantListActivity.class, 3);
		// A count of zero shows an empty adContent array gives an empty list rather than a
		// failure.
		assertEquals(0, ((ListView) empty.findViewById(R.id.lv)).getCount());
	}
}
