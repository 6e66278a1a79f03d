/*
 * Checks the home tab's index fragment: category buttons, hot items, promotion carousel images and
 * the carousel's turning after a touch. setUp answers the promotion request with two images and
 * the hot ad request with four ads of types 2, 6, 8 and 7. home() builds HomeActivity and waits
 * until the last ad's title is on screen and the index image data has arrived. tap clicks a view
 * and returns the next Intent home started, or null when it started none. sFragmentData is static
 * and cleared around each test so one test's cached data cannot feed the next.
 */
package com.pridenix.app.pianyi.index;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.touch;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activities.ActivitiesActivity;
import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantListActivity;
import com.pridenix.app.pianyi.food.OtherCatagoryActivity;
import com.pridenix.app.pianyi.program.ProgramActivity;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.activity.FirstActivity;
import com.pridenix.sinostore.activity.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		HomeActivity.sFragmentData.clear();
		// activityId "5" must open the activity details and "0" the store, as the carousel checks
		// assert.
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":["
				+ "{\"activityId\":\"5\",\"imageName\":\"a\",\"imageUrl\":\"\"},"
				+ "{\"activityId\":\"0\",\"imageName\":\"b\",\"imageUrl\":\"\"}]}");
		// Each ad's adContent is the id handed to its detail screen; the type 7 ad carries
		// "nolink", which must be refused with a toast.
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":["
				+ "{\"adId\":\"1\",\"adType\":2,\"adTitle\":\"老王烧烤\",\"adDesc\":\"d\",\"adContent\":\"7\",\"adUrl\":\"\"},"
				+ "{\"adId\":\"2\",\"adType\":6,\"adTitle\":\"满百减十\",\"adDesc\":\"d\",\"adContent\":\"9\",\"adUrl\":\"\"},"
				+ "{\"adId\":\"3\",\"adType\":8,\"adTitle\":\"好酒\",\"adDesc\":\"d\",\"adContent\":\"11\",\"adUrl\":\"\"},"
				+ "{\"adId\":\"4\",\"adType\":7,\"adTitle\":\"坏链接\",\"adDesc\":\"d\",\"adContent\":\"nolink\",\"adUrl\":\"\"}]}");
	}

	@After
	public void tearDown() {
		HomeActivity.sFragmentData.clear();
	}

	private HomeActivity home() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The fourth ad's title being shown means every hot item is laid out before they are
		// tapped by index.
		waitUntil(() -> screenText(home).contains("坏链接") && home.hasData(IndexFragment.INDEX_IMAGE));
		return home;
	}

	private Intent tap(HomeActivity home, View v) {
		v.performClick();
		// getNextStartedActivity removes the Intent it returns, so each tap sees only what its own
		// click started.
		return shadowOf(home).getNextStartedActivity();
	}

	private View hotItem(HomeActivity home, int index) {
		return ((ViewGroup) home.findViewById(R.id.ll_index_hot_product)).getChildAt(index);
	}

	@Test
	public void categoryButtonsOpenTheirScreens() throws Exception {
		HomeActivity home = home();

		Intent food = tap(home, home.findViewById(R.id.bt_food));
		assertEquals(MerchantListActivity.class.getName(), food.getComponent().getClassName());
		// Each default passed to getBooleanExtra is the opposite of the expected value, so a
		// missing extra fails the assertion.
		assertFalse(food.getBooleanExtra("isbuyfood", true));
		Intent buy = tap(home, home.findViewById(R.id.bt_buy));
		assertEquals(MerchantListActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(buy.getBooleanExtra("isbuyfood", false));
		assertEquals(ProgramActivity.class.getName(),
				tap(home, home.findViewById(R.id.bt_program)).getComponent().getClassName());
		assertEquals(ActivitiesActivity.class.getName(),
				tap(home, home.findViewById(R.id.bt_activities)).getComponent().getClassName());
		assertEquals(OtherCatagoryActivity.class.getName(),
				tap(home, home.findViewById(R.id.bt_other_catagory)).getComponent().getClassName());
		Intent shop = tap(home, home.findViewById(R.id.bt_shopping));
		assertEquals(FirstActivity.class.getName(), shop.getComponent().getClassName());
	}

	@Test
	public void tappedHotItemsAndPromotionImagesOpenTheirDetails() throws Exception {
		HomeActivity home = home();

		Intent merchant = tap(home, hotItem(home, 0));
		assertEquals(MerchantDetailsActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("7", merchant.getStringExtra("merchantId"));
		Intent coupon = tap(home, hotItem(home, 1));
		assertEquals(CouponDetailsActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("9", coupon.getStringExtra("couponId"));
		Intent goods = tap(home, hotItem(home, 2));
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("11", goods.getStringExtra("goodsId"));
		// 不合法的链接只提示
		assertNull(tap(home, hotItem(home, 3)));
		assertEquals("url不合法", ShadowToast.getTextOfLatestToast());

		// 轮播图：活动 id 打开活动详情，"0" 打开商城
		ViewPager pager = (ViewPager) home.findViewById(R.id.lunbo_image);
		// Two images give two pages and two indicator views in viewGroup.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		Intent image = tap(home, pager.getChildAt(0));
		assertEquals(ActivitiesDetailsActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("5", image.getStringExtra("activityId"));
		Intent store = tap(home, pager.getChildAt(1));
		assertEquals(FirstActivity.class.getName(), store.getComponent().getClassName());
	}

	@Test
	public void failedPromotionAnswerShowsNoImages() throws Exception {
		// Both answers carry a rescode other than 0000; the hot answer still has one ad in data,
		// and the zero-child check expects it to be ignored.
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0001\",\"content\":[]}");
		answer("hotAd_getHotAd", "{\"rescode\":\"0001\",\"data\":[{\"adId\":\"1\",\"adType\":2,"
				+ "\"adTitle\":\"老王烧烤\",\"adDesc\":\"d\",\"adContent\":\"7\",\"adUrl\":\"\"}]}");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.lunbo_image);
		// home() cannot be used because no ad title ever shows, so the test waits for the pager's
		// adapter and the hot data slot instead.
		waitUntil(() -> pager.getAdapter() != null
				&& HomeActivity.sFragmentData.get(IndexFragment.INDEX_HOT) != null);
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_index_hot_product)).getChildCount());
	}

	@Test
	public void carouselTurnsAgainAfterATouch() throws Exception {
		HomeActivity home = home();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.lunbo_image);
		touch(pager, MotionEvent.ACTION_DOWN, 10);
		// held for a while, as a finger does, while the rotation thread waits
		Thread.sleep(1500);
		// Runs posted main-thread work so any page change made while the touch was held is applied
		// before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		final int held = pager.getCurrentItem();
		touch(pager, MotionEvent.ACTION_UP, 10);
		// Only a change after the release is required, showing that turning resumes; the wait
		// passes once the page moves.
		waitUntil(() -> pager.getCurrentItem() != held);
	}
}
