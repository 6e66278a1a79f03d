/*
 * Robolectric tests of the me tab in HomeActivity, logged out and logged in. setUp stubs the
 * customer info with INFO and also stubs the unread-message count. The logged-in tests set the
 * session statics, open the tab and wait until INFO's data is shown. They then check the text, the
 * title badge, the session fields and where each entry leads. tearDown waits for pending tasks and
 * logs out, so the next test starts without a session.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.openMeTab;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.AddressListActivity;
import com.pridenix.sinostore.activity.MyCollectionActivity;
import com.pridenix.sinostore.activity.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the me tab, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {

	/**
	 * Shared with PersonSettingTest: collectionCounts 3, commentCounts 2 and activitySignCounts 1
	 * each appear in parentheses on the tab, and integral 120 shows as "120 分".
	 */
	public static final String INFO = "{\"rescode\":\"0000\",\"custNikename\":\"小明\",\"custPhone\":\"13800000000\","
			+ "\"sex\":0,\"icon\":\"\",\"integral\":\"120\",\"collectionCounts\":3,\"commentCounts\":2,"
			+ "\"activitySignCounts\":1,\"seatOrderIsRead\":\"1\",\"orderIsRead\":\"0\"}";

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answerEmptyHome();
		answer("customer_getCustomerInfoById", INFO);
		// 120 is above the 99 cap, so the title badge has to show the capped value.
		answer("ownerMessage_getOwnerMessageCount", "{\"rescode\":\"0000\",\"noread\":\"120\"}");
		HomeActivity.sFragmentData.clear();
	}

	@After
	public void tearDown() throws Exception {
		waitForTasks();
		logOut();
	}

	/** Logs in as user 7 and opens the me tab once its data is shown. */
	public static HomeActivity openMeTabLoggedIn() throws Exception {
		// The session must be set before the tab opens, because the info request carries ucenterId
		// (checked in the logged-in test).
		FlyApplication.user_id = "7";
		FlyApplication.ucenterId = "70";
		final HomeActivity home = openMeTab();
		// "(3)" comes only from INFO's collectionCounts, so its appearance means the info answer
		// has been applied.
		waitUntil(() -> screenText(home).contains("(3)"));
		return home;
	}

	@Test
	public void loggedOutShowsNotLoggedInAndAnEntryGoesOnAfterLogin() throws Exception {
		HomeActivity home = openMeTab();
		String text = screenText(home);
		assertTrue(text, text.contains("未登录") && text.contains("我的订座") && text.contains("商城订单")
				&& text.contains("设置"));
		// Logged out, no counts are shown and the message badge stays hidden.
		assertFalse(text, text.contains("(3)"));
		assertEquals(View.GONE, home.title_but_right_numimage_rl.getVisibility());

		// Logged out, an entry starts LoginActivity for a result, with forResult set, instead of
		// opening the entry's own screen.
		home.findViewById(R.id.bt_my_favorites).performClick();
		Intent login = nextForResult(home, LoginActivity.class);
		assertTrue(login.getBooleanExtra("forResult", false));

		// the login screen logs in and answers RESULT_OK: the tapped list opens
		FlyApplication.user_id = "7";
		FlyApplication.ucenterId = "70";
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		next(home, MyFavorites.class);
	}

	@Test
	public void loggedInShowsUserCountsUnreadMessagesAndOpensEntries() throws Exception {
		HomeActivity home = openMeTabLoggedIn();
		String text = screenText(home);
		assertTrue(text, text.contains("小明") && text.contains("(2)") && text.contains("(1)")
				&& text.contains("120 分"));
		assertFalse(text, text.contains("未登录"));
		assertTrue(lastRequest("customer_getCustomerInfoById").contains("\"ucenterId\":\"70\""));
		// the session takes the user's data and hands it to the store
		assertEquals("13800000000", FlyApplication.mPhone);
		assertEquals("13800000000", SinoStore.getPhone());

		// unread messages: more than 99 shows 99 in the title
		waitUntil(() -> home.title_but_right_numimage_rl.getVisibility() == View.VISIBLE);
		assertEquals("99", home.title_but_right_numtext.getText().toString());
		// While the badge is shown, the right title text is hidden.
		assertEquals(View.GONE, home.templateRightTextView.getVisibility());
		// The unread count is requested with the session user id as ownerId.
		assertTrue(lastRequest("ownerMessage_getOwnerMessageCount").contains("\"ownerId\":\"7\""));
		home.title_but_right_numimage_rl.performClick();
		next(home, MyMessageDetail.class);

		// entries and screens are parallel arrays: entries[i] must open screens[i], so both need
		// the same order and length when one is changed.
		int[] entries = { R.id.bt_my_reservation_seat, R.id.bt_my_buy_food, R.id.bt_my_coupon,
				R.id.bt_my_favorites, R.id.bt_my_comment, R.id.bt_my_signup, R.id.bt_my_setting,
				R.id.bt_currentcore, R.id.bt_estoreorder, R.id.bt_estorefavirates, R.id.bt_address };
		Class<?>[] screens = { MySeatActivity.class, MyBuyFood.class, MyCoupon.class, MyFavorites.class,
				MyComment.class, MySignup.class, MySetting.class,
				com.pridenix.app.pianyi.activity.IntegralActivity.class, OrderListActivity.class,
				MyCollectionActivity.class, AddressListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			next(home, screens[i]);
		}
	}

	@Test
	public void userWithoutAnIconIsShown() throws Exception {
		// The icon key is removed outright, so the tab must cope with a missing field and not just
		// an empty one.
		answer("customer_getCustomerInfoById", INFO.replace("\"icon\":\"\",", ""));
		HomeActivity home = openMeTabLoggedIn();
		String text = screenText(home);
		assertTrue(text, text.contains("小明") && text.contains("(2)") && text.contains("120 分"));
		assertFalse(text, text.contains("未登录"));
	}

	@Test
	public void sessionRefusedByTheServerIsCleared() throws Exception {
		// A reply with rescode 1001 must clear both session ids. The check polls because the
		// answer is handled after the tab opens.
		answer("customer_getCustomerInfoById", "{\"rescode\":\"1001\",\"resdesc\":\"用户不存在\"}");
		FlyApplication.user_id = "7";
		FlyApplication.ucenterId = "70";
		openMeTab();
		waitUntil(() -> "".equals(FlyApplication.user_id));
		assertEquals("", FlyApplication.ucenterId);
	}
}
