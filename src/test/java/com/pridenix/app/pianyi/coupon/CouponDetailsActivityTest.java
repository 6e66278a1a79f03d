/*
 * Robolectric tests for coupon details. They open a coupon from the home screen's hot list, claim
 * it and list the shops that take it, and they cover the login, refusal and expiry paths. They
 * also check the owned-coupon view, where the button shares the coupon instead of claiming it.
 * TWO_SHOPS is the default detail reply for coupon 12; tests replace it through answer or drop it
 * with forget. dialogText and clickText walk the view tree to read a dialog's text and to click a
 * hot item by its shown title.
 */
package com.pridenix.app.pianyi.coupon;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponDetailsActivityTest {

	/**
	 * Coupon 12 with state "0" and two merchants, ids 5 and 6; the second test swaps the state to
	 * "1" by string replace to get an expired coupon.
	 */
	private static final String TWO_SHOPS = "{\"rescode\":\"0000\",\"couponId\":\"12\",\"couponName\":\"满50减10\","
			+ "\"couponDesc\":\"全场通用\",\"couponCode\":\"A1\",\"state\":\"0\",\"couponUrl\":\"\",\"merchantsList\":["
			+ "{\"merchantId\":\"5\",\"merchantName\":\"老王烧烤\",\"address\":\"一路1号\",\"phone\":\"110\"},"
			+ "{\"merchantId\":\"6\",\"merchantName\":\"小李面馆\",\"address\":\"二路2号\",\"phone\":\"120\"}]}";

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "";
		// The static sFragmentData is cleared before and after each test, so no test sees home
		// data left by another.
		HomeActivity.sFragmentData.clear();
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":[]}");
		// A hot ad of adType 6 whose adContent "12" is the coupon id; clicking it opens coupon
		// details, whose request then carries couponId 12.
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":[{\"adId\":\"1\",\"adType\":6,"
				+ "\"adTitle\":\"满50减10\",\"adDesc\":\"券\",\"adContent\":\"12\",\"adUrl\":\"\"}]}");
		answer("couponApp_getCouponDetail", TWO_SHOPS);
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		HomeActivity.sFragmentData.clear();
	}

	@Test
	public void hotCouponOpensDetailsClaimsAndListsItsMerchants() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> screenText(home).contains("满50减10"));
		clickText(home, "满50减10");
		Intent intent = next(home, CouponDetailsActivity.class);

		// Logging in before the details screen is built lets the claim go straight to the server.
		FlyApplication.user_id = "42";
		final CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
		// "查看共2家分店" counts the two merchants in merchantsList.
		waitUntil(() -> screenText(details).contains("查看共2家分店"));
		assertTrue(screenText(details).contains("全场通用"));
		assertEquals("12", JSON.parseObject(lastRequest("couponApp_getCouponDetail")).getString("couponId"));

		answer("couponApp_saveUserCoupon", "{\"rescode\":\"0000\"}");
		details.findViewById(R.id.activity_coupon_details_get).performClick();
		// The wait covers the claim request and a showing success dialog, whose "领取成功" is found by
		// walking its views.
		waitUntil(() -> lastRequest("couponApp_saveUserCoupon") != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains("领取成功"));
		// The claim carries the logged-in user 42 and the coupon 12.
		assertEquals("42", JSON.parseObject(lastRequest("couponApp_saveUserCoupon")).getString("userId"));
		assertEquals("12", JSON.parseObject(lastRequest("couponApp_saveUserCoupon")).getString("couponId"));
		ShadowDialog.getLatestDialog().dismiss();

		details.findViewById(R.id.rl_activity_coupon_details_seeAll).performClick();
		AllCouponMerch merchants = follow(details, AllCouponMerch.class);
		String text = screenText(merchants);
		assertTrue(text, text.contains("2家通用") && text.contains("老王烧烤") && text.contains("二路2号"));
		ListView lv = (ListView) merchants.findViewById(R.id.all_merach);
		// Row 1 is the second merchant, so the shop opened is 6.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent shop = next(merchants, MerchantDetailsActivity.class);
		assertEquals("6", shop.getStringExtra("merchantId"));
	}

	@Test
	public void claimNeedsLoginAndRefusalShowsServerMessage() throws Exception {
		Intent intent = new Intent().putExtra("couponId", "12");
		final CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(details).contains("全场通用"));
		details.findViewById(R.id.activity_coupon_details_get).performClick();
		// Not logged in, the claim button starts LoginActivity for a result and sends no claim.
		nextForResult(details, LoginActivity.class);

		FlyApplication.user_id = "42";
		// Rescode 0101 is a refusal, and the toast shows the server's resdesc.
		answer("couponApp_saveUserCoupon", "{\"rescode\":\"0101\",\"resdesc\":\"已领取过\"}");
		details.findViewById(R.id.activity_coupon_details_get).performClick();
		waitUntil(() -> "已领取过".equals(ShadowToast.getTextOfLatestToast()));

		answer("couponApp_getCouponDetail", TWO_SHOPS.replace("\"state\":\"0\"", "\"state\":\"1\""));
		// The toast record is reset so that the expiry check cannot pass on the earlier toast.
		ShadowToast.reset();
		final CouponDetailsActivity expired = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(expired).contains("全场通用"));
		expired.findViewById(R.id.activity_coupon_details_get).performClick();
		// This is checked with no wait: an expired coupon (state "1") is rejected on the click
		// itself.
		assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownedCouponWithOneShopShowsItsStateAndShop() throws Exception {
		answer("couponApp_getCouponDetail", "{\"rescode\":\"0000\",\"couponDesc\":\"单店\",\"couponCode\":\"B2\","
				+ "\"state\":\"0\",\"merchantsList\":[{\"merchantId\":\"5\",\"merchantName\":\"老王烧烤\",\"address\":\"一路1号\"}]}");
		// Extras for an owned coupon: couponCodeId 7, state 1 and a use period. The detail request
		// forwards couponCodeId, and the status line reads 未使用.
		Intent intent = new Intent().putExtra("couponId", "13").putExtra("couponCodeId", "7").putExtra("state", 1)
				.putExtra("useTime", "2015-01-01至2015-02-01");
		final CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(details).contains("老王烧烤"));
		String text = screenText(details);
		assertTrue(text, text.contains("优惠券状态：未使用") && text.contains("优惠券编码:B2") && text.contains("2015-01-01至2015-02-01"));
		assertEquals("7", JSON.parseObject(lastRequest("couponApp_getCouponDetail")).getString("couponCodeId"));
		// With a single merchant, the shop block opens that merchant, id 5, directly.
		details.findViewById(R.id.ll_activity_coupon_details).performClick();
		Intent shop = shadowOf(details).getNextStartedActivity();
		assertNotNull(shop);
		assertEquals("5", shop.getStringExtra("merchantId"));
	}

	@Test
	public void buttonWaitsForDetailsAndSharesCouponWithoutShops() throws Exception {
		// With no reply set the detail load fails; waitForTasks lets it settle before the click.
		ServerTestSupport.forget("couponApp_getCouponDetail");
		FlyApplication.user_id = "42";
		final CouponDetailsActivity failed = Robolectric.buildActivity(CouponDetailsActivity.class,
				new Intent().putExtra("couponId", "12")).setup().get();
		ServerTestSupport.waitForTasks();
		// The request count is taken before the click; the same count after it and no toast show
		// the button does nothing while details are missing.
		int before = ServerTestSupport.server().getRequests().size();
		failed.findViewById(R.id.activity_coupon_details_get).performClick();
		ServerTestSupport.waitForTasks();
		assertEquals(before, ServerTestSupport.server().getRequests().size());
		assertNull(ShadowToast.getTextOfLatestToast());

		answer("couponApp_getCouponDetail", "{\"rescode\":\"0000\",\"couponName\":\"满50减10\",\"couponDesc\":\"无店\","
				+ "\"couponCode\":\"C3\",\"state\":\"0\",\"merchantsList\":[]}");
		// An owned coupon with an empty merchantsList: its button shares the coupon, logged under
		// OnekeyShare with the coupon name as text.
		Intent owned = new Intent().putExtra("couponId", "14").putExtra("couponCodeId", "8").putExtra("state", 1);
		final CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class, owned).setup().get();
		waitUntil(() -> screenText(details).contains("无店"));
		details.findViewById(R.id.activity_coupon_details_get).performClick();
		String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
		assertTrue(shared, shared.contains("text=满50减10"));
	}

	/**
	 * Joins the text of every TextView in the dialog's window, buttons included, one per line, in
	 * depth-first order.
	 */
	private static String dialogText(Dialog d) {
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Each view is read before its children, so the output follows the tree's preorder.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@Test
	public void myCouponListOpensWithItsTitleAndList() {
		CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
		assertEquals("我的优惠劵", list.titleView.getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.coupon_list_pull).getVisibility());
	}

	/** Clicks the nearest clickable view around the shown text. */
	private static void clickText(Activity activity, String text) {
		// find returns the first TextView, in depth-first order, whose text equals the string
		// exactly; assertNotNull fails with the text as its message when none matches.
		View v = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		// The matching text view is often not clickable itself, so parents are climbed until one
		// has a click listener, such as the hot item holding it.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * contentEquals compares only characters, so styled text still matches; null means no view in
	 * the subtree shows the text.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
