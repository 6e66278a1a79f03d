/*
 * Runs the takeaway flow through Robolectric screens. The menu builds a cart, the order screen
 * prices and saves the order, the pay screen hands off to Alipay or Umpay, and the result and
 * detail screens show, cancel or delete the order. Each screen is built from the intent the
 * previous one started, and child screens report back through receiveResult or through a pause and
 * resume of the order screen. Shared state lives in static fields of FlyApplication and
 * OrderRightListAdapter and in shared preferences such as DangQianAddr and the addrs entries, so
 * setUp and tearDown reset the statics. Replies are keyed by request name, and lastRequest reads
 * back what a screen sent.
 */
package com.pridenix.app.pianyi.food;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.umpay.quickpay.UmpayQuickPay;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.reservationSeat.ModifyOrderPhone;
import com.pridenix.app.pianyi.transcation.CanUseCouponListActivity;
import com.pridenix.app.pianyi.transcation.SelectAddressActivity;
import com.pridenix.app.pianyi.transcation.SettlementCenterActivity;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// The cart list and the adapter's count and price are static and survive between tests, so
		// they are zeroed before any menu is built; user_id u1 is what the delete request later
		// sends as customerId.
		FlyApplication.user_id = "u1";
		FlyApplication.locCity = "北京市";
		FlyApplication.gouwucheList.clear();
		OrderRightListAdapter.GNum = 0;
		OrderRightListAdapter.price = 0f;
		// the shop is at (39.9, 116.4) and delivers 3 km around; 建国路88号 is 5 km away
		answer("pois", "[" + place("长安街1号", 39.9) + "," + place("长安街2号", 39.9) + "," + place("建国路88号", 39.945) + "]");
		answer("channel_getChannelAndContent", "{\"rescode\":\"0000\",\"channelList\":[{\"channelId\":\"c1\","
				+ "\"channelName\":\"热菜\",\"channelContentList\":[{\"contentId\":\"d1\",\"contentName\":\"宫保鸡丁\","
				+ "\"price\":12.5}]}]}");
		// upAmount is the minimum order, timeState 1 keeps the shop open and serverScope is the
		// delivery range; tests that need other rules replace this reply.
		answer("mserverConf_getMserverConfByOwnerId",
				"{\"rescode\":\"0000\",\"upAmount\":\"10\",\"timeState\":\"1\",\"serverScope\":\"3\"}");
	}

	/** An address of the POI file that geocoding answers from. */
	private static String place(String address, double lat) {
		// Title and address carry the same text, and the longitude equals the shop's, so only the
		// latitude sets the distance.
		return "{\"title\":\"" + address + "\",\"address\":\"" + address + "\",\"city\":\"北京市\",\"latitude\":" + lat
				+ ",\"longitude\":116.4}";
	}

	@After
	public void tearDown() throws Exception {
		// Clears the login and the cart again so static state does not leak into the next test
		// class.
		FlyApplication.user_id = "";
		FlyApplication.gouwucheList.clear();
		resetLocation();
	}

	/**
	 * The lat and lng are the shop point the place entries are measured from.
	 */
	private Intent menuIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		intent.putExtra("ownerId", "7");
		intent.putExtra("ownerName", "老王烧烤");
		intent.putExtra("lat", "39.9");
		intent.putExtra("lng", "116.4");
		return intent;
	}

	@Test
	public void menuCartOrderAndUnpaidPay() throws Exception {
		final OrderListActivity menu = Robolectric.buildActivity(OrderListActivity.class, menuIntent()).setup().get();
		waitUntil(() -> screenText(menu).contains("宫保鸡丁"));
		final ListView right = (ListView) menu.findViewById(R.id.takeout_rightList);
		// Dish rows appear only after the channel reply arrives, so the test waits for a row
		// before tapping its add button.
		waitUntil(() -> right.getChildCount() > 0);
		right.getChildAt(0).findViewById(R.id.takeout_tianjia).performClick();
		// One dish at 12.5 already exceeds the upAmount of 10, so the bar shows the done message
		// and confirm may proceed.
		waitUntil(() -> screenText(menu).contains("搞定啦~"));
		menu.findViewById(R.id.takeoutConfirm).performClick();
		Intent order = next(menu, OrderActivity.class);
		// The dishes extra lists contentId:count pairs, each followed by a comma, so one d1 gives
		// d1:1,.
		assertEquals("d1:1,", order.getStringExtra("dishes"));

		// orderPrice 17.5 is the 12.5 dish plus sendAmount 5; the screen starts on 货到付款 and the
		// user may switch to online payment.
		answer("order_getBeforeOrderData", "{\"rescode\":\"0000\",\"sendAmount\":\"5\",\"payType\":\"3\","
				+ "\"isInvoice\":\"0\",\"orderPrice\":\"17.5\",\"couponState\":\"0\","
				+ "\"pruductsDetail\":\"d1,宫保鸡丁,12.5\"}");
		answer("order_saveOrderData", "{\"rescode\":\"0000\",\"orderId\":\"o9\",\"orderCode\":\"N123\"}");
		answer("sinoPay_getPayList", "{\"rescode\":\"0000\",\"alipay\":\"1\",\"umpay\":\"0\"}");
		answer("sinoPay_payInfoSign", "{\"rescode\":\"0000\",\"signed\":\"sig\"}");
		// The order screen reads the current address from shared preferences when it is built, so
		// it is saved first; 长安街1号 lies within the 3 km range.
		SharedPreferenceUtil.saveString(menu, "DangQianAddr", "长安街1号");
		org.robolectric.android.controller.ActivityController<OrderActivity> oc = Robolectric.buildActivity(OrderActivity.class, order).setup();
		final OrderActivity orderScreen = oc.get();
		waitUntil(() -> screenText(orderScreen).contains("应付：￥17.50"));
		String text = screenText(orderScreen);
		assertTrue(text, text.contains("宫保鸡丁") && text.contains("长安街1号") && text.contains("货到付款"));
		// pay type: online
		orderScreen.findViewById(R.id.takeoutOrderPay).performClick();
		// The chooser finishes on its own without a result; pausing and resuming the order screen
		// is what makes it show the new pay type.
		Intent choose = shadowOf(orderScreen).getNextStartedActivity();
		ChoosePayTypeActivity chooser = Robolectric.buildActivity(ChoosePayTypeActivity.class, choose).setup().get();
		chooser.findViewById(R.id.choosePayType_Z).performClick();
		assertTrue(chooser.isFinishing());
		oc.pause().resume();
		assertTrue(screenText(orderScreen).contains("在线支付"));
		setText(orderScreen, R.id.takeoutOrderName, "王");
		orderScreen.findViewById(R.id.takeoutOrderYes).performClick();
		waitUntil(() -> orderScreen.isFinishing());
		// payMode 1 records online payment, as against 2 for cash on delivery in
		// orderRefusalsAndCashOnDelivery.
		String sent = lastRequest("order_saveOrderData");
		assertTrue(sent, sent.contains("\"sendAddr\":\"长安街1号\"") && sent.contains("\"payMode\":\"1\""));
		final PayActivity payScreen = follow(orderScreen, PayActivity.class);
		assertTrue(screenText(payScreen), screenText(payScreen).contains("￥17.5"));
		// No PayTask test result is set in this test, so the Alipay call reports a user cancel and
		// the cashier stays open.
		payScreen.findViewById(R.id.pay_rel).performClick();
		waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!payScreen.isFinishing());
	}

	@Test
	public void paidPathsOpenResultAndOrderDetails() throws Exception {
		// sinoPay_getPayList decides which rows the cashier offers: alipay 1 shows the Alipay row
		// and umpay 0 hides both Umpay rows.
		answer("sinoPay_getPayList", "{\"rescode\":\"0000\",\"alipay\":\"1\",\"umpay\":\"0\"}");
		answer("sinoPay_payInfoSign", "{\"rescode\":\"0000\",\"signed\":\"sig\"}");
		answer("sinoPay_updatePayType", "{\"rescode\":\"0000\"}");
		// payMode 1 with payState 2 is shown as paid online; actualPrice 17.5 equals orderPrice
		// 12.5 plus sendPrice 5 minus salePrice 0.
		answer("order_getOrderDetail", "{\"rescode\":\"0000\",\"ownerName\":\"老王烧烤\",\"orderCode\":\"N123\","
				+ "\"channelContentDetail\":\"宫保鸡丁:12.5\",\"payMode\":\"1\",\"payState\":\"2\",\"orderFinishState\":\"0\","
				+ "\"sendAddr\":\"长安街1号\",\"linkman\":\"王\",\"linkmanSex\":\"女士\",\"linkmanPhone\":\"13800000000\","
				+ "\"ownerPhone\":\"010-1\",\"actualPrice\":\"17.5\",\"orderPrice\":\"12.5\",\"sendPrice\":\"5\","
				+ "\"salePrice\":\"0\",\"createTime\":\"2015-01-01 12:00\"}");
		Intent pay = payIntent();
		final PayActivity alipay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// umpay "0": the two Umpay rows are not offered
		waitUntil(() -> alipay.findViewById(R.id.pay_umpay_j).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, alipay.findViewById(R.id.pay_rel).getVisibility());
		assertEquals(View.GONE, alipay.findViewById(R.id.pay_umpay_x).getVisibility());
		// resultStatus 9000 makes the payment count as done; the finally clears the result so
		// later tests get the cancel path again.
		PayTask.setTestResult("resultStatus={9000};memo={};result={ok}");
		try {
			alipay.findViewById(R.id.pay_rel).performClick();
			waitUntil(() -> alipay.isFinishing());
		} finally {
			PayTask.setTestResult(null);
		}
		// After a successful Alipay payment the screen reports the pay type to the server, and the
		// test waits for that request before checking the result screen.
		waitUntil(() -> lastRequest("sinoPay_updatePayType") != null);
		Intent next = shadowOf(alipay).getNextStartedActivity();
		final OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, next).setup().get();
		assertTrue(screenText(result), screenText(result).contains("N123"));
		result.findViewById(R.id.order_result_chakan).performClick();
		// The order id o9 comes from payIntent and is carried through the result screen to the
		// details.
		Intent details = shadowOf(result).getNextStartedActivity();
		assertEquals("o9", details.getStringExtra("orderId"));
		final OrderDetailsAcitivity detail = Robolectric.buildActivity(OrderDetailsAcitivity.class, details).setup().get();
		waitUntil(() -> screenText(detail).contains("在线付款-已支付"));
		String text = screenText(detail);
		assertTrue(text, text.contains("订单号 N123") && text.contains("宫保鸡丁") && text.contains("￥17.50")
				&& text.contains("外卖订单待确认") && text.contains("送餐地址：长安街1号"));
		// a paid order's refund note shows only once the cancel succeeds
		answer("order_updateOrderFinishState", "{\"rescode\":\"9999\"}");
		// Each cancel needs the DialogOfSetting confirm; this first reply fails, so only the
		// generic failure toast appears.
		detail.findViewById(R.id.order_cancle).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refundNoteShowing());
		answer("order_updateOrderFinishState", "{\"rescode\":\"0000\"}");
		detail.findViewById(R.id.order_cancle).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> refundNoteShowing());

		// Umpay: unpaid keeps the cashier open, paid opens the result with the price
		answer("sinoPay_getPayList", "{\"rescode\":\"0000\",\"alipay\":\"0\",\"umpay\":\"1\"}");
		final PayActivity umpay = Robolectric.buildActivity(PayActivity.class, payIntent()).setup().get();
		waitUntil(() -> umpay.findViewById(R.id.pay_rel).getVisibility() == View.GONE);
		// No Umpay test result is set yet, so the pay_umpay_j row returns the unpaid message and
		// the cashier stays open.
		umpay.findViewById(R.id.pay_umpay_j).performClick();
		waitUntil(() -> UmpayQuickPay.UNPAID_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(umpay.isFinishing());
		// Code 0000 marks success, and the result intent takes payPrice 17.5 from the pay intent.
		UmpayQuickPay.setTestResult("0000", "支付成功");
		try {
			umpay.findViewById(R.id.pay_umpay_x).performClick();
			waitUntil(() -> umpay.isFinishing());
		} finally {
			UmpayQuickPay.setTestResult(null, null);
		}
		Intent paid = next(umpay, OrderResultActivity.class);
		assertEquals("17.5", paid.getStringExtra("payPrice"));
	}

	@Test
	public void unpaidOrderFromMyOrdersGoesToPay() throws Exception {
		// payState 0 with payMode 1 is an unpaid online order, which shows the go-to-pay button.
		answer("order_getOrderDetail", "{\"rescode\":\"0000\",\"ownerName\":\"老王烧烤\",\"orderCode\":\"N7\","
				+ "\"channelContentDetail\":\"宫保鸡丁:12.5\",\"payMode\":\"1\",\"payState\":\"0\",\"orderFinishState\":\"0\","
				+ "\"sendAddr\":\"长安街1号\",\"linkman\":\"王\",\"linkmanSex\":\"女士\",\"linkmanPhone\":\"13800000000\","
				+ "\"ownerPhone\":\"010-1\",\"actualPrice\":\"17.5\",\"orderPrice\":\"12.5\",\"sendPrice\":\"5\","
				+ "\"salePrice\":\"0\",\"createTime\":\"2015-01-01 12:00\"}");
		answer("order_updateOrderFinishState", "{\"rescode\":\"0000\"}");
		answer("order_deleteCustomerOrder", "{\"rescode\":\"0000\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsAcitivity.class);
		intent.putExtra("orderId", "o7");
		intent.putExtra("ownerName", "老王烧烤");
		final OrderDetailsAcitivity detail = Robolectric.buildActivity(OrderDetailsAcitivity.class, intent).setup().get();
		waitUntil(() -> screenText(detail).contains("在线付款-未支付"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_goPay).getVisibility());
		// a pending order is cancelled after confirming
		detail.findViewById(R.id.order_cancle).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The cancel request names the order by the orderId extra o7.
		assertTrue(lastRequest("order_updateOrderFinishState").contains("\"orderId\":\"o7\""));
		// The pay intent takes orderCode N7 and payPrice 17.5 from the detail reply's actualPrice,
		// not from its orderPrice of 12.5.
		detail.findViewById(R.id.order_goPay).performClick();
		Intent pay = next(detail, PayActivity.class);
		assertEquals("N7", pay.getStringExtra("orderCode"));
		assertEquals("17.5", pay.getStringExtra("payPrice"));

		// a finished order is deleted
		answer("order_getOrderDetail", "{\"rescode\":\"0000\",\"orderCode\":\"N7\",\"channelContentDetail\":\"\","
				+ "\"payMode\":\"2\",\"payState\":\"0\",\"orderFinishState\":\"4\",\"actualPrice\":\"17.5\","
				+ "\"orderPrice\":\"12.5\",\"sendPrice\":\"5\",\"salePrice\":\"0\"}");
		final OrderDetailsAcitivity done = Robolectric.buildActivity(OrderDetailsAcitivity.class, intent).setup().get();
		waitUntil(() -> screenText(done).contains("外卖订单商家已完成"));
		assertTrue(screenText(done).contains("货到付款") && screenText(done).contains("删除订单"));
		assertEquals(View.GONE, done.findViewById(R.id.order_goPay).getVisibility());
		done.findViewById(R.id.order_cancle).performClick();
		waitUntil(() -> done.isFinishing());
		// The delete request carries the user_id set in setUp as customerId.
		assertTrue(lastRequest("order_deleteCustomerOrder").contains("\"customerId\":\"u1\""));
	}

	@Test
	public void menuRulesMinimumEmptyCartAndClosedShop() throws Exception {
		answer("mserverConf_getMserverConfByOwnerId",
				"{\"rescode\":\"0000\",\"upAmount\":\"20\",\"timeState\":\"1\",\"serverScope\":\"3\"}");
		final OrderListActivity menu = openMenu();
		// With upAmount 20 and an empty cart the bar shows the full minimum with two decimals, and
		// confirm toasts instead of opening the order.
		waitUntil(() -> screenText(menu).contains("亲，20.00元起送哦~"));
		menu.findViewById(R.id.takeoutConfirm).performClick();
		assertEquals("您还没有选择菜品", ShadowToast.getTextOfLatestToast());
		final ListView right = (ListView) menu.findViewById(R.id.takeout_rightList);
		right.getChildAt(0).findViewById(R.id.takeout_tianjia).performClick();
		// 20.00 minus 12.50 leaves 7.50, so one dish is not enough and confirm starts no activity.
		waitUntil(() -> screenText(menu).contains("还差7.50元起送"));
		assertTrue(screenText(menu).contains("￥12.50"));
		menu.findViewById(R.id.takeoutConfirm).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		// the cart lists the dish; its minus empties the cart
		menu.findViewById(R.id.takeoutGWCRel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView cart = (ListView) menu.findViewById(R.id.takeout_OrderList);
		waitUntil(() -> cart.getChildCount() == 1);
		// Removing the only dish empties both the shown cart and the static cart list and brings
		// back the minimum message.
		cart.getChildAt(0).findViewById(R.id.takeout_jian).performClick();
		waitUntil(() -> cart.getChildCount() == 0 && screenText(menu).contains("亲，20.00元起送哦~"));
		assertTrue(FlyApplication.gouwucheList.isEmpty());

		answer("mserverConf_getMserverConfByOwnerId",
				"{\"rescode\":\"0000\",\"upAmount\":\"10\",\"timeState\":\"0\",\"serverScope\":\"3\"}");
		final OrderListActivity closed = openMenu();
		// timeState 0 closes the shop: dishes can still be added and counted, but the bar keeps
		// the minimum message even above 10 and confirm starts nothing.
		waitUntil(() -> screenText(closed).contains("商家已打烊"));
		final ListView right2 = (ListView) closed.findViewById(R.id.takeout_rightList);
		right2.getChildAt(0).findViewById(R.id.takeout_tianjia).performClick();
		final TextView count = (TextView) closed.findViewById(R.id.gouwucheNum);
		waitUntil(() -> "1".equals(count.getText().toString()) && screenText(closed).contains("亲，10.00元起送哦~"));
		closed.findViewById(R.id.takeoutConfirm).performClick();
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void menuTotalsFollowTheLocaleAndAMenuWithoutChannelsOpens() throws Exception {
		answer("mserverConf_getMserverConfByOwnerId",
				"{\"rescode\":\"0000\",\"upAmount\":\"20\",\"timeState\":\"1\",\"serverScope\":\"3\"}");
		// Locale.setDefault is JVM-wide, so the old default is kept and put back in the finally
		// even when an assertion fails.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			final OrderListActivity menu = openMenu();
			// Under the German locale the same amounts format with a decimal comma: 20,00, 7,50
			// and 12,50.
			waitUntil(() -> screenText(menu).contains("亲，20,00元起送哦~"));
			((ListView) menu.findViewById(R.id.takeout_rightList)).getChildAt(0).findViewById(R.id.takeout_tianjia).performClick();
			waitUntil(() -> screenText(menu).contains("还差7,50元起送"));
			assertTrue(screenText(menu), screenText(menu).contains("￥12,50"));
		} finally {
			Locale.setDefault(locale);
		}

		// An empty channel list still opens the menu with no rows; waitForTasks lets the replies
		// arrive before the minimum message, back in dot format, is checked.
		answer("channel_getChannelAndContent", "{\"rescode\":\"0000\",\"channelList\":[]}");
		final OrderListActivity empty = Robolectric.buildActivity(OrderListActivity.class, menuIntent()).setup().get();
		ServerTestSupport.waitForTasks();
		waitUntil(() -> screenText(empty).contains("亲，20.00元起送哦~"));
		assertEquals(0, ((ListView) empty.findViewById(R.id.takeout_rightList)).getChildCount());
		assertFalse(empty.isFinishing());
	}

	@Test
	public void savedAddressTypedAgainKeepsAllFiveListed() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent intent = fiveSavedAddresses();
		final OrderAddrActivity addr = Robolectric.buildActivity(OrderAddrActivity.class, intent).setup().get();
		// 长安街1号 is already one of the five saved entries, so saving it sets the current address
		// without adding a sixth: addressNum stays 5 and a reopened screen lists five rows.
		setText(addr, R.id.order_editAddr, "长安街1号");
		addr.templateRightTextView.performClick();
		waitUntil(() -> addr.isFinishing());
		assertEquals("长安街1号", SharedPreferenceUtil.getString(app, "DangQianAddr"));
		assertEquals(5, SharedPreferenceUtil.getInt(app, "addressNum"));
		final OrderAddrActivity again = Robolectric.buildActivity(OrderAddrActivity.class, intent).setup().get();
		final ListView saved = (ListView) again.findViewById(R.id.orderAddressList);
		waitUntil(() -> saved.getChildCount() == 5);
	}

	/**
	 * Writes 长安街0号 to 长安街4号 under addrs0 to addrs4, with addressNum as their count; scope, lat and
	 * lng give the address screen the shop's 3 km range around its point.
	 */
	private Intent fiveSavedAddresses() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 5; i++) {
			SharedPreferenceUtil.saveString(app, "addrs" + i, "长安街" + i + "号");
		}
		SharedPreferenceUtil.saveInt(app, "addressNum", 5);
		Intent intent = new Intent(app, OrderAddrActivity.class);
		intent.putExtra("scope", "3");
		intent.putExtra("lat", "39.9");
		intent.putExtra("lng", "116.4");
		return intent;
	}

	/**
	 * Waits for the first dish row because callers tap getChildAt(0) right away.
	 */
	private OrderListActivity openMenu() throws Exception {
		final OrderListActivity menu = Robolectric.buildActivity(OrderListActivity.class, menuIntent()).setup().get();
		final ListView right = (ListView) menu.findViewById(R.id.takeout_rightList);
		waitUntil(() -> right.getChildCount() > 0);
		return menu;
	}

	/**
	 * payPrice is a string, and the Umpay success check expects it unchanged on the result intent.
	 */
	private Intent payIntent() {
		Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		pay.putExtra("orderCode", "N123");
		pay.putExtra("orderId", "o9");
		pay.putExtra("payPrice", "17.5");
		return pay;
	}

	@Test
	public void orderRefusalsAndCashOnDelivery() throws Exception {
		answer("order_getBeforeOrderData", "{\"rescode\":\"0000\",\"sendAmount\":\"5\",\"payType\":\"3\","
				+ "\"isInvoice\":\"1\",\"orderPrice\":\"17.5\",\"couponState\":\"0\",\"pruductsDetail\":\"d1,宫保鸡丁,12.5\"}");
		answer("order_saveOrderData", "{\"rescode\":\"0000\",\"orderId\":\"o9\",\"orderCode\":\"N123\"}");
		final OrderActivity order = openOrder();
		// The checks run in order: an empty address is refused before the name, and both before
		// the distance.
		order.findViewById(R.id.takeoutOrderYes).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		SharedPreferenceUtil.saveString(order, "DangQianAddr", "长安街1号");
		order.findViewById(R.id.takeoutOrderYes).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		setText(order, R.id.takeoutOrderName, "王");
		// couponState 0 leaves nothing to pick, so the coupon row only toasts; with isInvoice 1 in
		// this reply the invoice row toasts that the shop gives no invoice.
		order.findViewById(R.id.takeroutCoupenState).performClick();
		assertEquals("您没有优惠券可用", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.takeoutOrderFP).performClick();
		assertEquals("本商户不提供发票哦~", ShadowToast.getTextOfLatestToast());
		// the address is 5 km away, the scope is 3 km
		SharedPreferenceUtil.saveString(order, "DangQianAddr", "建国路88号");
		// The distance check waits on an address lookup, so the refusal arrives as a later toast
		// and the screen stays open.
		order.findViewById(R.id.takeoutOrderYes).performClick();
		waitUntil(() -> "亲，距离太远送不到哦".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		SharedPreferenceUtil.saveString(order, "DangQianAddr", "长安街1号");
		order.findViewById(R.id.takeoutOrderYes).performClick();
		waitUntil(() -> order.isFinishing());
		// Without switching to online payment the order is saved with payMode 2 and goes straight
		// to the result screen instead of the cashier.
		assertTrue(lastRequest("order_saveOrderData").contains("\"payMode\":\"2\""));
		OrderResultActivity shown = follow(order, OrderResultActivity.class);
		assertTrue(screenText(shown).contains("N123"));

		// the shop's order limit is reached
		answer("order_getBeforeOrderData", "{\"rescode\":\"1004\"}");
		final OrderActivity full = Robolectric.buildActivity(OrderActivity.class, orderIntent()).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogOfSetting);
		DialogOfSetting dialog = (DialogOfSetting) ShadowDialog.getLatestDialog();
		dialog.mSure.performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void addressPhoneAndCouponChangeTheOrder() throws Exception {
		answer("order_getBeforeOrderData", "{\"rescode\":\"0000\",\"sendAmount\":\"5\",\"payType\":\"3\","
				+ "\"isInvoice\":\"0\",\"orderPrice\":\"17.5\",\"couponState\":\"1\",\"pruductsDetail\":\"d1,宫保鸡丁,12.5\","
				+ "\"couponList\":[{\"couponId\":\"k1\",\"couponCodeId\":\"kc1\",\"couponName\":\"满10减2\"}]}");
		// The coupon price 10.5 excludes delivery; the screen adds sendAmount 5 and shows 15.5.
		answer("order_getOrderPriceByCoupon", "{\"rescode\":\"0000\",\"actualPrice\":\"10.5\"}");
		// customer_getRandom supplies the code 1234 that the phone screen compares with the typed
		// code, and its resdesc becomes the toast.
		answer("customer_getRandom", "{\"rescode\":\"0000\",\"resdesc\":\"已发送\",\"random\":\"1234\"}");
		org.robolectric.android.controller.ActivityController<OrderActivity> oc =
				Robolectric.buildActivity(OrderActivity.class, orderIntent()).setup();
		final OrderActivity order = oc.get();
		waitUntil(() -> screenText(order).contains("应付：￥17.50"));

		// address: typed; out of range it is refused, in range it is saved for next time
		order.findViewById(R.id.takeoutOrderToAddr).performClick();
		Intent addrIntent = shadowOf(order).getNextStartedActivity();
		final OrderAddrActivity addr = Robolectric.buildActivity(OrderAddrActivity.class, addrIntent).setup().get();
		// 建国路88号 lies about 5 km away against a serverScope of 3, so it is refused; 长安街1号 is
		// accepted and stored as the first saved entry, addrs0, with addressNum 1.
		setText(addr, R.id.order_editAddr, "建国路88号");
		addr.templateRightTextView.performClick();
		waitUntil(() -> "亲，距离太远送不到哦".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(addr.isFinishing());
		setText(addr, R.id.order_editAddr, "长安街1号");
		addr.templateRightTextView.performClick();
		waitUntil(() -> addr.isFinishing());
		assertEquals("长安街1号", SharedPreferenceUtil.getString(addr, "addrs0"));
		assertEquals(1, SharedPreferenceUtil.getInt(addr, "addressNum"));

		// phone: verified by code
		order.findViewById(R.id.takeoutOrderTel).performClick();
		Intent phoneIntent = shadowOf(order).getNextStartedActivity();
		assertEquals("1", phoneIntent.getStringExtra("type"));
		final ModifyOrderPhone phone = Robolectric.buildActivity(ModifyOrderPhone.class, phoneIntent).setup().get();
		// The number is checked before a code is sent, so 123 is rejected, and confirming before
		// any code was fetched is refused too.
		setText(phone, R.id.modify_phone, "123");
		phone.findViewById(R.id.get_modify_phone_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		setText(phone, R.id.modify_phone, "13900000000");
		phone.findViewById(R.id.confirm_modify).performClick();
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
		phone.findViewById(R.id.get_modify_phone_code).performClick();
		waitUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		// 9999 differs from the 1234 in the reply, so it is refused; only 1234 finishes the screen
		// with the number as its result.
		setText(phone, R.id.modify_phone_code, "9999");
		phone.findViewById(R.id.confirm_modify).performClick();
		assertEquals("验证码不正确,请重新输入验证码", ShadowToast.getTextOfLatestToast());
		setText(phone, R.id.modify_phone_code, "1234");
		phone.findViewById(R.id.confirm_modify).performClick();
		assertTrue(phone.isFinishing());
		// The phone result is delivered directly, while the coupon choice below reaches the order
		// screen through pause and resume.
		shadowOf(order).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

		// coupon: picked from the list, the price is asked again without the delivery fee
		order.findViewById(R.id.takeroutCoupenState).performClick();
		Intent couponIntent = shadowOf(order).getNextStartedActivity();
		final OrderCouponActivity coupons = Robolectric.buildActivity(OrderCouponActivity.class, couponIntent).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.CouponMoreList);
		waitUntil(() -> list.getChildCount() == 1);
		assertTrue(screenText(coupons).contains("满10减2"));
		// Tapping a coupon finishes the list; the order screen then asks for the price with
		// orderPrice 12.5, the 17.5 total minus the 5 delivery fee.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(coupons.isFinishing());
		oc.pause().resume();
		waitUntil(() -> screenText(order).contains("应付：￥15.5"));
		assertTrue(lastRequest("order_getOrderPriceByCoupon").contains("\"orderPrice\":\"12.5\""));
		String text = screenText(order);
		assertTrue(text, text.contains("长安街1号") && text.contains("13900000000") && text.contains("已使用"));
		setText(order, R.id.takeoutOrderName, "王");
		answer("order_saveOrderData", "{\"rescode\":\"0000\",\"orderId\":\"o9\",\"orderCode\":\"N123\"}");
		order.findViewById(R.id.takeoutOrderYes).performClick();
		waitUntil(() -> order.isFinishing());
		String sent = lastRequest("order_saveOrderData");
		// The saved order carries both ids of the picked coupon, couponState 1 and the verified
		// phone.
		assertTrue(sent, sent.contains("\"couponId\":\"k1\"") && sent.contains("\"couponCodeId\":\"kc1\"")
				&& sent.contains("\"couponState\":\"1\"") && sent.contains("\"linkmanPhone\":\"13900000000\""));
	}

	@Test
	public void transcationScreensStart() throws Exception {
		SettlementCenterActivity center = Robolectric.buildActivity(SettlementCenterActivity.class).setup().get();
		// Buttons and screens pair by index, and each started screen is built from its intent to
		// check that it starts.
		int[] buttons = { R.id.bt_select_address, R.id.bt_commit_order, R.id.bt_coupon_list };
		Class<?>[] screens = { SelectAddressActivity.class, com.pridenix.app.pianyi.transcation.OrderResultActivity.class,
				CanUseCouponListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			center.findViewById(buttons[i]).performClick();
			Intent next = next(center, screens[i]);
			Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[i], next).setup();
		}
		com.pridenix.app.pianyi.transcation.OrderResultActivity result = Robolectric
				.buildActivity(com.pridenix.app.pianyi.transcation.OrderResultActivity.class).setup().get();
		// The details button of this result screen opens the transcation OrderDetailsActivity,
		// which is also built from its intent.
		result.findViewById(R.id.bt_order_details).performClick();
		Intent details = shadowOf(result).getNextStartedActivity();
		Robolectric.buildActivity(com.pridenix.app.pianyi.transcation.OrderDetailsActivity.class, details).setup();
	}

	@Test
	public void savedAddressesPickAndDelete() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent intent = fiveSavedAddresses();
		final OrderAddrActivity addr = Robolectric.buildActivity(OrderAddrActivity.class, intent).setup().get();
		final ListView list = (ListView) addr.findViewById(R.id.orderAddressList);
		waitUntil(() -> list.getChildCount() == 5);
		// Tapping addr_rel on row 1 deletes 长安街1号 at once and lowers addressNum from 5 to 4.
		list.getChildAt(1).findViewById(R.id.addr_rel).performClick();
		assertEquals(4, SharedPreferenceUtil.getInt(app, "addressNum"));
		final OrderAddrActivity again = Robolectric.buildActivity(OrderAddrActivity.class, intent).setup().get();
		final ListView saved = (ListView) again.findViewById(R.id.orderAddressList);
		waitUntil(() -> saved.getChildCount() == 4);
		String text = screenText(again);
		assertTrue(text, !text.contains("长安街1号") && text.contains("长安街4号"));
		// After the delete the rows are 0号, 2号, 3号 and 4号, so row 1 is 长安街2号; it becomes the
		// current address and the screen finishes.
		saved.performItemClick(saved.getChildAt(1), 1, 1);
		waitUntil(() -> again.isFinishing());
		assertEquals("长安街2号", SharedPreferenceUtil.getString(app, "DangQianAddr"));
	}

	@Test
	public void merchantCouponsOpenCouponDetails() throws Exception {
		answer("couponApp_getMerchantCouponApp", "{\"rescode\":\"0000\",\"couponList\":[{\"couponId\":\"k3\","
				+ "\"couponName\":\"八折券\"}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCouponActivity.class);
		intent.putExtra("ownerId", "7");
		// couponType 1 with an ownerId lists the merchant's coupons; unlike the coupon list of an
		// order, a tap here opens the details and leaves the list open.
		intent.putExtra("couponType", "1");
		final OrderCouponActivity coupons = Robolectric.buildActivity(OrderCouponActivity.class, intent).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.CouponMoreList);
		waitUntil(() -> list.getChildCount() == 1);
		assertTrue(screenText(coupons).contains("八折券"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = next(coupons, com.pridenix.app.pianyi.coupon.CouponDetailsActivity.class);
		assertEquals("k3", details.getStringExtra("couponId"));
		assertFalse(coupons.isFinishing());
		assertTrue(lastRequest("couponApp_getMerchantCouponApp").contains("\"ownerId\":\"7\""));
	}

	private Intent orderIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("ownerId", "7");
		intent.putExtra("ownerName", "老王烧烤");
		intent.putExtra("scope", "3");
		intent.putExtra("dishes", "d1:1,");
		intent.putExtra("lat", "39.9");
		intent.putExtra("lng", "116.4");
		return intent;
	}

	private OrderActivity openOrder() throws Exception {
		final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, orderIntent()).setup().get();
		waitUntil(() -> screenText(order).contains("应付：￥17.50"));
		return order;
	}

	/**
	 * Checks every shown dialog, not only the latest, and matches a dialog that is still showing
	 * and whose dialog_of_setting_message view has the refund text; dialogs without that view are
	 * skipped.
	 */
	private static boolean refundNoteShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) dialog.findViewById(R.id.dialog_of_setting_message);
			if (dialog.isShowing() && message != null && "订单取消成功，退款需求请联系商家".equals(message.getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
