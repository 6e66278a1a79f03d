/*
 * Robolectric tests for the list screens behind the me tab: favourites, comments, coupons, seat
 * orders, food orders and messages. setUp registers the user info and an unread message count,
 * clears the static fragment cache and opens the me tab as a logged-in user, keeping it in home.
 * Each test registers its list answer and reaches the screen through open() or follow(). It then
 * checks the rendered text and the request bodies, taps rows and checks what they start, and
 * confirms dialogs through confirm(). tearDown waits for pending tasks before logging out.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.forget;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.food.OrderDetailsAcitivity;
import com.pridenix.app.pianyi.reservationSeat.ReservationSeatDetails;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the me tab's lists and their details. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	/**
	 * Set in setUp and shared by every test as the screen the entries are tapped on.
	 */
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answerEmptyHome();
		answer("customer_getCustomerInfoById", PersonCenterFragmentTest.INFO);
		// The message test waits for the title's number badge to show, and this answer supplies
		// one unread message for it.
		answer("ownerMessage_getOwnerMessageCount", "{\"rescode\":\"0000\",\"noread\":\"1\"}");
		HomeActivity.sFragmentData.clear();
		home = PersonCenterFragmentTest.openMeTabLoggedIn();
	}

	@After
	public void tearDown() throws Exception {
		// Pending server tasks are drained first, so no late answer lands after the session is
		// cleared by logOut.
		waitForTasks();
		logOut();
	}

	/** Taps the me tab's entry and builds the screen it opens. */
	private <T extends Activity> T open(int entry, Class<T> cls) {
		home.findViewById(entry).performClick();
		return follow(home, cls);
	}

	/**
	 * Clicks the row at position through the ListView shadow, as a tap on that row would.
	 */
	private static void tapRow(Activity activity, int list, int position) {
		shadowOf((ListView) activity.findViewById(list)).performItemClick(position);
	}

	/**
	 * The first idle lets the dialog appear so it can be found. The second idle runs the work that
	 * the positive button posts to the main looper.
	 */
	private static void confirm() {
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void favouritesListOpensMerchantAndDeletesTheSelectedOnes() throws Exception {
		// The count says 1 but two rows are sent. The second row carries deleteflag 1, which the
		// tap check below relies on.
		answer("collect_getCollectinoByCustomer", "{\"rescode\":\"0000\",\"count\":1,\"collentionList\":["
				+ "{\"collectinoId\":\"c1\",\"ownerId\":\"21\",\"ownerName\":\"老王烧烤\",\"consumption\":\"30\",\"level\":3},"
				+ "{\"collectinoId\":\"c2\",\"ownerId\":\"22\",\"ownerName\":\"小李面馆\",\"deleteflag\":\"1\",\"level\":1}]}");
		answer("collect_updateCollectoinById", "{\"rescode\":\"0000\"}");
		final MyFavorites favourites = open(R.id.bt_my_favorites, MyFavorites.class);
		waitUntil(() -> screenText(favourites).contains("小李面馆"));
		String text = screenText(favourites);
		assertTrue(text, text.contains("我的收藏") && text.contains("老王烧烤") && text.contains("人均 ￥30"));
		// The list request carries customer id 7, the same id checked in the other request bodies
		// of these tests.
		assertTrue(lastRequest("collect_getCollectinoByCustomer").contains("\"customerId\":\"7\""));

		tapRow(favourites, R.id.personcenter_myfavorites_listview, 0);
		// The ownerId of the tapped row becomes the merchantId extra of the details screen.
		assertEquals("21", next(favourites, MerchantDetailsActivity.class)
				.getStringExtra("merchantId"));
		tapRow(favourites, R.id.personcenter_myfavorites_listview, 1);
		// A row flagged as deleted shows this toast and starts no activity.
		assertEquals("商家已经不存在了,无法查看详情", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(favourites).getNextStartedActivity());

		// edit, select all, delete: both ids go to the server
		favourites.findViewById(R.id.title_but_right).performClick();
		favourites.findViewById(R.id.personcenter_myfavorites_allselect).performClick();
		favourites.findViewById(R.id.personcenter_myfavorites_delete).performClick();
		confirm();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("collect_updateCollectoinById"),
				lastRequest("collect_updateCollectoinById").contains("\"collectionId\":\"c1,c2,\""));
	}

	@Test
	public void commentsListOpensMerchantOrTellsItIsGoneAndClears() throws Exception {
		// The second comment has ownerId "0", and tapping it gives the deleted-merchant toast
		// instead of opening details.
		answer("ownerComment_getOwnerCommentByCustomerId", "{\"rescode\":\"0000\",\"total\":\"1\",\"ownerCommentList\":["
				+ "{\"ownerCommentId\":\"m1\",\"ownerId\":\"21\",\"ownerName\":\"老王烧烤\",\"content\":\"真好吃\",\"commentTime\":\"2024-01-01\"},"
				+ "{\"ownerCommentId\":\"m2\",\"ownerId\":\"0\",\"ownerName\":\"旧店\",\"content\":\"一般\",\"commentTime\":\"2024-01-02\"}]}");
		answer("ownerComment_updateOwnerCommentByCustomerId", "{\"rescode\":\"0000\"}");
		final MyComment comments = open(R.id.bt_my_comment, MyComment.class);
		waitUntil(() -> screenText(comments).contains("真好吃"));
		assertTrue(screenText(comments).contains("我的点评") && screenText(comments).contains("旧店"));

		tapRow(comments, R.id.personcenter_mycomment_listview, 0);
		assertEquals("21", next(comments, MerchantDetailsActivity.class)
				.getStringExtra("merchantId"));
		tapRow(comments, R.id.personcenter_mycomment_listview, 1);
		assertEquals("商家已删除", ShadowToast.getTextOfLatestToast());

		// Clearing sends every listed comment id in one request, joined with trailing commas, for
		// example "m1,m2,".
		comments.findViewById(R.id.title_right_text).performClick();
		confirm();
		waitUntil(() -> "已经清空了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("ownerComment_updateOwnerCommentByCustomerId").contains("\"ownerCommentId\":\"m1,m2,\""));
	}

	@Test
	public void couponsListSwitchesTabsAndOpensTheCoupon() throws Exception {
		answer("couponApp_getUserCouponList", "{\"rescode\":\"0000\",\"total\":1,\"couponList\":["
				+ "{\"couponId\":\"5\",\"couponCodeId\":\"55\",\"couponName\":\"满100减20\",\"merchantName\":\"老王烧烤\","
				+ "\"state\":\"0\",\"validBeginTime\":\"2024-01-01\",\"validEndTime\":\"2024-02-01\"}]}");
		final MyCoupon coupons = open(R.id.bt_my_coupon, MyCoupon.class);
		waitUntil(() -> screenText(coupons).contains("满100减20"));
		// The validity is shown as the begin and end times joined by a hyphen.
		assertTrue(screenText(coupons).contains("2024-01-01-2024-02-01"));
		// The list first asks for state 1, the default tab.
		assertTrue(lastRequest("couponApp_getUserCouponList").contains("\"state\":1"));

		tapRow(coupons, R.id.personcenter_mycoupon_listview, 0);
		Intent detail = next(coupons, CouponDetailsActivity.class);
		assertEquals("5", detail.getStringExtra("couponId"));
		assertEquals("55", detail.getStringExtra("couponCodeId"));
		// The state extra is 1, the state the list was requested with, even though the row's own
		// state field is "0". The useTime extra joins the same two times with 至.
		assertEquals(1, detail.getIntExtra("state", 0));
		assertEquals("2024-01-01至2024-02-01", detail.getStringExtra("useTime"));

		coupons.findViewById(R.id.personcenter_mycoupon_butused).performClick();
		// The used tab asks for the list again with state 2.
		waitUntil(() -> lastRequest("couponApp_getUserCouponList").contains("\"state\":2"));

		// the coupon detail screen, opened directly
		MyCouponDetail couponDetail = Robolectric.buildActivity(MyCouponDetail.class).setup().get();
		assertTrue(screenText(couponDetail).contains("优惠券"));
	}

	@Test
	public void seatsListShowsStatesOpensDetailsAndTheSeatInformation() throws Exception {
		// Two seat orders. sex 1 is shown as 女士 and 0 as 先生, the time loses its seconds,
		// seatPeople gets 人 added, operationState 2 is shown as 已到店, and grade becomes the "LV 2"
		// label.
		answer("seatOrder_getSeatOrderByCustomer", "{\"rescode\":\"0000\",\"count\":\"1\",\"customerPhone\":\"13800000000\","
				+ "\"grade\":\"2\",\"seatOrderList\":["
				+ "{\"seatId\":\"s1\",\"ownerName\":\"老王烧烤\",\"userName\":\"张\",\"sex\":\"1\",\"phone\":\"13811111111\","
				+ "\"seatTitme\":\"2024-01-01 18:30:00\",\"seatPeople\":\"4\",\"seatState\":\"1\",\"operationState\":\"1\",\"readFlag\":\"0\"},"
				+ "{\"seatId\":\"s2\",\"ownerName\":\"小李面馆\",\"userName\":\"李\",\"sex\":\"0\",\"phone\":\"13822222222\","
				+ "\"seatTitme\":\"2024-01-02 12:00:00\",\"seatPeople\":\"2\",\"seatState\":\"1\",\"operationState\":\"2\",\"readFlag\":\"1\"}]}");
		final MySeatActivity seats = open(R.id.bt_my_reservation_seat, MySeatActivity.class);
		waitUntil(() -> screenText(seats).contains("小李面馆"));
		String text = screenText(seats);
		assertTrue(text, text.contains("预订成功") && text.contains("张 女士") && text.contains("2024-01-01 18:30")
				&& text.contains("4人") && text.contains("已到店") && text.contains("李 先生") && text.contains("LV 2"));

		tapRow(seats, R.id.personcenter_myseat_listview, 0);
		assertEquals("s1", next(seats, ReservationSeatDetails.class).getStringExtra("seatId"));
		// an order the guest has arrived for opens nothing
		tapRow(seats, R.id.personcenter_myseat_listview, 1);
		assertNull(shadowOf(seats).getNextStartedActivity());

		// The title row opens the seat information screen, which shows the customerPhone and grade
		// from the list answer.
		seats.findViewById(R.id.personcenter_myseat_titlerl).performClick();
		MySeatInformationActivity information = follow(seats, MySeatInformationActivity.class);
		assertTrue(screenText(information).contains("13800000000") && screenText(information).contains("LV 2"));
	}

	@Test
	public void couponsPulledUpAfterARefusedFirstPageShowTheNextPage() throws Exception {
		// The first page is refused with a non-0000 rescode, and the answer is swapped only after
		// that request has finished.
		answer("couponApp_getUserCouponList", "{\"rescode\":\"9999\",\"resdesc\":\"系统繁忙\"}");
		final MyCoupon coupons = open(R.id.bt_my_coupon, MyCoupon.class);
		waitForTasks();
		answer("couponApp_getUserCouponList", "{\"rescode\":\"0000\",\"total\":3,\"couponList\":["
				+ "{\"couponId\":\"5\",\"couponName\":\"满100减20\",\"merchantName\":\"老王烧烤\",\"state\":\"0\","
				+ "\"validBeginTime\":\"2024-01-01\",\"validEndTime\":\"2024-02-01\"}]}");
		coupons.onFooterRefresh(null);
		waitUntil(() -> screenText(coupons).contains("满100减20"));
		// The pull-up asks for page 2 even though page one failed, and the rows it returns are
		// shown.
		assertTrue(lastRequest("couponApp_getUserCouponList").contains("\"page\":\"2\""));
	}

	@Test
	public void seatsListThatFailsToLoadOpensNoSeatInformation() throws Exception {
		// With no answer registered the seat list fails, and the title row then opens nothing.
		forget("seatOrder_getSeatOrderByCustomer");
		MySeatActivity seats = open(R.id.bt_my_reservation_seat, MySeatActivity.class);
		waitForTasks();
		seats.findViewById(R.id.personcenter_myseat_titlerl).performClick();
		assertNull(shadowOf(seats).getNextStartedActivity());
	}

	@Test
	public void seatsListReturnedToAfterTheSecondPageShowsEachRowOnce() throws Exception {
		// The answer claims a count of 3 but holds one row. Each page request gets the same row,
		// so the adapter grows by one row per page.
		answer("seatOrder_getSeatOrderByCustomer", "{\"rescode\":\"0000\",\"count\":\"3\",\"grade\":\"2\",\"seatOrderList\":["
				+ "{\"seatId\":\"s1\",\"ownerName\":\"老王烧烤\",\"userName\":\"张\",\"sex\":\"1\",\"phone\":\"13811111111\","
				+ "\"seatTitme\":\"2024-01-01 18:30:00\",\"seatPeople\":\"4\",\"seatState\":\"1\",\"operationState\":\"1\"}]}");
		home.findViewById(R.id.bt_my_reservation_seat).performClick();
		// A controller is built from the intent that the tap started, so the test can pause and
		// resume that same screen.
		ActivityController<MySeatActivity> controller = Robolectric.buildActivity(MySeatActivity.class,
				next(home, MySeatActivity.class)).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.personcenter_myseat_listview);
		waitForTasks();
		assertEquals(1, list.getAdapter().getCount());
		controller.get().onFooterRefresh(null);
		waitForTasks();
		assertEquals(2, list.getAdapter().getCount());

		// back from a details screen: the list starts again from its first page
		controller.pause().resume();
		waitForTasks();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void foodOrdersListOpensTheOrderDetails() throws Exception {
		answer("order_getCustomerOrderList", "{\"rescode\":\"0000\",\"count\":1,\"orderList\":[{\"orderId\":\"o1\","
				+ "\"ownerName\":\"老王烧烤\",\"actualPrice\":\"35\",\"createTime\":\"2024-01-01 12:00\",\"readFlag\":\"0\","
				+ "\"orderFinishState\":1}]}");
		final MyBuyFood orders = open(R.id.bt_my_buy_food, MyBuyFood.class);
		waitUntil(() -> screenText(orders).contains("老王烧烤"));
		// orderFinishState 1 is shown as 已接单, and actualPrice is shown with a ¥ prefix.
		assertTrue(screenText(orders).contains("已接单") && screenText(orders).contains("¥35"));

		tapRow(orders, R.id.personcenter_mybuyfood_listview, 0);
		Intent intent = next(orders, OrderDetailsAcitivity.class);
		assertEquals("o1", intent.getStringExtra("orderId"));
		assertEquals("老王烧烤", intent.getStringExtra("ownerName"));
		// The details screen is built from the same intent, so it gets the orderId and ownerName
		// extras checked above.
		OrderDetailsAcitivity details = Robolectric.buildActivity(OrderDetailsAcitivity.class, intent).setup().get();
		assertTrue(screenText(details).contains("订单详情"));
	}

	@Test
	public void messagesFromTheTitleOpenTheMessageOrTheOrderItNames() throws Exception {
		answer("ownerMessage_getOwnerMessages", "{\"rescode\":\"0000\",\"total\":1,\"data\":["
				+ "{\"ownerMessageId\":31,\"messageTitle\":\"系统通知\",\"messageContent\":\"欢迎使用\",\"createTime\":\"2024-01-01\",\"readFlag\":0},"
				+ "{\"ownerMessageId\":32,\"messageTitle\":\"订座成功\",\"createTime\":\"2024-01-02\",\"readFlag\":1,\"otherId\":\"PSD_s1\"}]}");
		answer("ownerMessage_updateOwnerMessageReadStatus", "{\"rescode\":\"0000\"}");
		// The badge becomes visible once the unread count from setUp has been loaded.
		waitUntil(() -> home.title_but_right_numimage_rl.getVisibility() == View.VISIBLE);
		home.title_but_right_numimage_rl.performClick();
		final MyMessageDetail messages = follow(home, MyMessageDetail.class);
		waitUntil(() -> screenText(messages).contains("订座成功"));
		assertTrue(lastRequest("ownerMessage_getOwnerMessages").contains("\"ownerId\":\"7\""));

		tapRow(messages, R.id.personcenter_mymessagedetail_listview, 0);
		MessageActivity message = follow(messages, MessageActivity.class);
		String text = screenText(message);
		assertTrue(text, text.contains("系统通知") && text.contains("欢迎使用") && text.contains("2024-01-01"));
		waitUntil(() -> lastRequest("ownerMessage_updateOwnerMessageReadStatus") != null);
		// Opening a message sends a read-status update that contains that message's
		// ownerMessageId.
		assertTrue(lastRequest("ownerMessage_updateOwnerMessageReadStatus").contains("31"));

		// A message that carries an otherId starts the seat orders screen instead of
		// MessageActivity.
		tapRow(messages, R.id.personcenter_mymessagedetail_listview, 1);
		next(messages, MySeatActivity.class);
	}

	@Test
	public void emptyListsShowTheirHints() throws Exception {
		answer("collect_getCollectinoByCustomer", "{\"rescode\":\"0000\",\"count\":0,\"collentionList\":[]}");
		answer("ownerComment_getOwnerCommentByCustomerId", "{\"rescode\":\"0000\",\"total\":\"0\"}");
		answer("couponApp_getUserCouponList", "{\"rescode\":\"0000\",\"total\":0,\"couponList\":[]}");
		answer("seatOrder_getSeatOrderByCustomer", "{\"rescode\":\"0000\",\"count\":\"0\",\"seatOrderList\":[]}");
		answer("order_getCustomerOrderList", "{\"rescode\":\"0000\",\"count\":0,\"orderList\":[]}");
		answer("ownerMessage_getOwnerMessages", "{\"rescode\":\"0000\",\"total\":0,\"data\":[]}");
		// The entries, screens, pull lists and hints arrays are read by the same index, so each
		// must keep five items in matching order.
		int[] entries = { R.id.bt_my_favorites, R.id.bt_my_comment, R.id.bt_my_coupon, R.id.bt_my_reservation_seat,
				R.id.bt_my_buy_food };
		Class<?>[] screens = { MyFavorites.class, MyComment.class, MyCoupon.class, MySeatActivity.class,
				MyBuyFood.class };
		int[] lists = { R.id.personcenter_myfavorites_myMessagePull, R.id.personcenter_mycomment_myMessagePull,
				R.id.personcenter_mycoupon_myMessagePull, R.id.personcenter_myseat_myMessagePull,
				R.id.personcenter_mybuyfood_myMessagePull };
		String[] hints = { "还没有收藏", "还没有点评", "暂无优惠券", "您还没有订座", "您还没有外卖订单" };
		for (int i = 0; i < entries.length; i++) {
			final Activity screen = open(entries[i], screens[i].asSubclass(Activity.class));
			final int list = lists[i];
			// An empty answer hides the pull list (GONE) and shows the screen's hint text. The
			// comments answer has no list key at all, only a total of "0".
			waitUntil(() -> screen.findViewById(list).getVisibility() == View.GONE);
			assertTrue(hints[i], screenText(screen).contains(hints[i]));
		}
		// The message screen is built directly, since it is reached from the title badge and not
		// from one of the entries above.
		final MyMessageDetail messages = Robolectric.buildActivity(MyMessageDetail.class).setup().get();
		waitUntil(() -> messages.findViewById(R.id.personcenter_mymessagedetail_myMessagePull)
				.getVisibility() == View.GONE);
		assertTrue(screenText(messages).contains("暂无通知"));
	}
}
