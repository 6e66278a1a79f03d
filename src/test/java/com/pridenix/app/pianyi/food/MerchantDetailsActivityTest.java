/*
 * Robolectric tests for a merchant's details screen. They open it from a home hot item, then load
 * info, products and video and share it. They also cover collecting behind a login, calling
 * through a confirm dialog, hiding empty goods tabs, and ignoring clicks after the info request
 * fails. setUp answers a full merchant 7 with one coupon and non-zero goods and video counts.
 * Tests override single endpoints before opening the screen through open, which waits for the
 * address.
 */
package com.pridenix.app.pianyi.food;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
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
public class MerchantDetailsActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "";
		// merchantPrefix feeds the share link, and phone feeds the dial intent checked later.
		answer("owner_queryBusinessInfo", "{\"rescode\":\"0000\",\"name\":\"老王烧烤\",\"address\":\"东街 1 号\","
				+ "\"phone\":\"12345\",\"hourstime\":\"10:00-22:00\",\"lat\":\"39.9\",\"lng\":\"116.4\","
				+ "\"haveMicroPortal\":\"1\",\"merchantPrefix\":\"http://m.example/\",\"perConsumption\":\"30\","
				+ "\"shopAreaName\":\"东城\",\"commentContent\":\"好吃\",\"customerName\":\"小李\",\"icon\":\"\"}");
		// Non-zero channelLong and videoLong keep the product and video tabs visible; the call
		// test sets both to 0 to hide them.
		answer("owner_getGoodsAndVidel", "{\"rescode\":\"0000\",\"channelLong\":\"1\",\"videoLong\":\"2\"}");
		answer("couponApp_getMerchantCouponApp", "{\"rescode\":\"0000\",\"totalNum\":\"1\",\"couponList\":["
				+ "{\"couponId\":\"5\",\"couponName\":\"满百减十\",\"validBeginTime\":\"1.1\",\"validEndTime\":\"2.1\"}]}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
	}

	@Test
	public void hotItemOpensDetailsWithInformationProductsVideoAndShare() throws Exception {
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":[]}");
		// A hot ad of adType 2 whose adContent "7" is the merchant id, so clicking it opens
		// merchant 7.
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":[{\"adId\":\"1\",\"adType\":2,"
				+ "\"adTitle\":\"老王烧烤\",\"adDesc\":\"人均 30 元\",\"adContent\":\"7\",\"adUrl\":\"\"}]}");
		answer("channel_getChannelAndContent", "{\"rescode\":\"0000\",\"channelList\":[{\"channelId\":\"1\","
				+ "\"channelName\":\"烤串\",\"channelContentList\":[{\"contentId\":\"9\",\"contentName\":\"羊肉串\","
				+ "\"price\":3.5,\"contentImageUrl\":\"\"}]}]}");
		answer("video_getVideoListByDateScope", "{\"rescode\":\"0000\",\"videoList\":[{\"videoId\":\"3\","
				+ "\"videoImageUrl\":\"\",\"updateTime\":\"2015-02-02\",\"praiseId\":\"\",\"praiseNum\":\"4\",\"praiseState\":\"0\"}]}");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> screenText(home).contains("老王烧烤"));
		View hot = findText(home.getWindow().getDecorView(), "老王烧烤");
		// Parents are climbed from the title text to the first one with a click listener, which is
		// the hot item itself.
		while (!hot.hasOnClickListeners()) {
			hot = (View) hot.getParent();
		}
		hot.performClick();

		final MerchantDetailsActivity details = follow(home, MerchantDetailsActivity.class);
		waitUntil(() -> screenText(details).contains("东街 1 号") && screenText(details).contains("满百减十")
				&& screenText(details).contains("好吃") && screenText(details).contains("12345"));
		// The info request carries the merchant id taken from the ad.
		assertTrue(lastRequest("owner_queryBusinessInfo").contains("\"7\""));

		details.findViewById(R.id.bt_product).performClick();
		waitUntil(() -> screenText(details).contains("烤串"));
		final ExpandableListView products = (ExpandableListView) details.findViewById(R.id.productList);
		// Clicking the first group (烤串) shows its item, with price 3.5 formatted to two decimals
		// as ￥3.50.
		products.performItemClick(products.getChildAt(0), 0, 0);
		waitUntil(() -> screenText(details).contains("羊肉串") && screenText(details).contains("￥3.50"));
		details.findViewById(R.id.bt_video).performClick();
		// The video tab shows updateTime with its dashes turned into dots, and the video request
		// carries ownerId 7.
		waitUntil(() -> screenText(details).contains("2015.02.02"));
		assertTrue(lastRequest("video_getVideoListByDateScope").contains("\"ownerId\":\"7\""));

		details.findViewById(R.id.ll_share).performClick();
		String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
		// The share log carries the merchant name as title and a link made of merchantPrefix
		// followed by staticHtml/7/7_merchantDetail.html for merchant 7.
		assertTrue(shared, shared.contains("title=老王烧烤")
				&& shared.contains("http://m.example/staticHtml/7/7_merchantDetail.html"));
	}

	@Test
	public void collectNeedsLoginThenTogglesOnTheServer() throws Exception {
		MerchantDetailsActivity details = open("7");
		details.findViewById(R.id.food_collectLL).performClick();
		// Logged out, collecting starts LoginActivity with forResult set and sends nothing.
		Intent login = next(details, LoginActivity.class);
		assertTrue(login.getBooleanExtra("forResult", false));

		FlyApplication.user_id = "11";
		// Rescode 0001 on the lookup marks the merchant as not collected. The first click then
		// saves with deleteFlag 0, and the second removes it with deleteFlag 1.
		answer("collect_getcollentionByCustomerId", "{\"rescode\":\"0001\",\"resdesc\":\"未收藏\"}");
		answer("collect_saveOrUpdateCollection", "{\"rescode\":\"0000\"}");
		// The screen is reopened after login because the collect state is looked up on opening;
		// waiting for that lookup makes the toggle start from its result.
		details = open("7");
		waitUntil(() -> lastRequest("collect_getcollentionByCustomerId") != null);
		details.findViewById(R.id.food_collectLL).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("collect_saveOrUpdateCollection").contains("\"deleteFlag\":\"0\""));
		details.findViewById(R.id.food_collectLL).performClick();
		waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("collect_saveOrUpdateCollection").contains("\"deleteFlag\":\"1\""));

		// A failing save shows the generic data-failure toast.
		answer("collect_saveOrUpdateCollection", "{\"rescode\":\"9999\"}");
		details.findViewById(R.id.food_collectLL).performClick();
		waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void callAsksThenDialsAndEmptyGoodsHideTabs() throws Exception {
		answer("owner_getGoodsAndVidel", "{\"rescode\":\"0000\",\"channelLong\":\"0\",\"videoLong\":\"0\"}");
		final MerchantDetailsActivity details = open("7");
		waitUntil(() -> screenText(details).contains("12345"));
		assertEquals(View.GONE, details.findViewById(R.id.bt_productLL).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.bt_videoLL).getVisibility());

		// Calling first shows a confirm dialog; only its sure button starts ACTION_DIAL, with a
		// tel: URI built from the phone field.
		details.findViewById(R.id.ll_user_tel).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_of_setting_sure).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
	}

	@Test
	public void commenterAvatarAndAddressDoNothingWhenInfoFailed() throws Exception {
		// When the info request fails, clicks on the commenter avatar and the address start no
		// activity.
		answer("owner_queryBusinessInfo", "{\"rescode\":\"9999\",\"resdesc\":\"系统繁忙\"}");
		MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("merchantId", "7")).setup().get();
		waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.foodUserImage).performClick();
		details.findViewById(R.id.ll_address).performClick();
		assertEquals(null, shadowOf(details).getNextStartedActivity());
	}

	/**
	 * Builds details for the given merchant and waits for the answered address, so callers act on
	 * a loaded screen.
	 */
	private MerchantDetailsActivity open(String merchantId) throws Exception {
		Intent intent = new Intent().putExtra("merchantId", merchantId);
		final MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, intent)
				.setup().get();
		waitUntil(() -> screenText(details).contains("东街 1 号"));
		return details;
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals the string, returning null
	 * when the subtree has none.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
