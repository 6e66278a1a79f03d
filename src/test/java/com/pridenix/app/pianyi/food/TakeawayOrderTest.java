package com.pridenix.app.pianyi.food;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "u1";
		FlyApplication.locCity = "北京市";
		FlyApplication.gouwucheList.clear();
		OrderRightListAdapter.GNum = 0;
		OrderRightListAdapter.price = 0f;
		System.setProperty("pianyi.location.lat", "39.9");
		System.setProperty("pianyi.location.lng", "116.4");
		answer("channel_getChannelAndContent", "{\"rescode\":\"0000\",\"channelList\":[{\"channelId\":\"c1\","
				+ "\"channelName\":\"热菜\",\"channelContentList\":[{\"contentId\":\"d1\",\"contentName\":\"宫保鸡丁\","
				+ "\"price\":12.5}]}]}");
		answer("mserverConf_getMserverConfByOwnerId",
				"{\"rescode\":\"0000\",\"upAmount\":\"10\",\"timeState\":\"1\",\"serverScope\":\"3\"}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		FlyApplication.locCity = "";
		FlyApplication.gouwucheList.clear();
		System.clearProperty("pianyi.location.lat");
		System.clearProperty("pianyi.location.lng");
	}

	private Intent menuIntent() {
		Intent intent = new Intent();
		intent.putExtra("ownerId", "7");
		intent.putExtra("ownerName", "老王烧烤");
		intent.putExtra("lat", "39.9");
		intent.putExtra("lng", "116.4");
		return intent;
	}

	@Test
	public void menuCartOrderAndUnpaidPay() throws Exception {
		final OrderListActivity menu = Robolectric.buildActivity(OrderListActivity.class,
				menuIntent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
		waitUntil(() -> screenText(menu).contains("宫保鸡丁"));
		final ListView right = (ListView) menu.findViewById(R.id.takeout_rightList);
		waitUntil(() -> right.getChildCount() > 0);
		right.getChildAt(0).findViewById(R.id.takeout_tianjia).performClick();
		waitUntil(() -> screenText(menu).contains("搞定啦~"));
		menu.findViewById(R.id.takeoutConfirm).performClick();
		Intent order = shadowOf(menu).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("d1:1,", order.getStringExtra("dishes"));

		answer("order_getBeforeOrderData", "{\"rescode\":\"0000\",\"sendAmount\":\"5\",\"payType\":\"3\","
				+ "\"isInvoice\":\"0\",\"orderPrice\":\"17.5\",\"couponState\":\"0\","
				+ "\"pruductsDetail\":\"d1,宫保鸡丁,12.5\"}");
		answer("order_saveOrderData", "{\"rescode\":\"0000\",\"orderId\":\"o9\",\"orderCode\":\"N123\"}");
		answer("sinoPay_getPayList", "{\"rescode\":\"0000\",\"alipay\":\"1\",\"umpay\":\"0\"}");
		answer("sinoPay_payInfoSign", "{\"rescode\":\"0000\",\"signed\":\"sig\"}");
		SharedPreferenceUtil.saveString(menu, "DangQianAddr", "长安街1号");
		org.robolectric.android.controller.ActivityController<OrderActivity> oc = Robolectric.buildActivity(OrderActivity.class, order).setup();
		final OrderActivity orderScreen = oc.get();
		waitUntil(() -> screenText(orderScreen).contains("应付：￥17.50"));
		String text = screenText(orderScreen);
		assertTrue(text, text.contains("宫保鸡丁") && text.contains("长安街1号") && text.contains("货到付款"));
		// pay type: online
		orderScreen.findViewById(R.id.takeoutOrderPay).performClick();
		Intent choose = shadowOf(orderScreen).getNextStartedActivity();
		ChoosePayTypeActivity chooser = Robolectric.buildActivity(ChoosePayTypeActivity.class, choose).setup().get();
		chooser.findViewById(R.id.choosePayType_Z).performClick();
		assertTrue(chooser.isFinishing());
		oc.pause().resume();
		assertTrue(screenText(orderScreen).contains("在线支付"));
		((android.widget.EditText) orderScreen.findViewById(R.id.takeoutOrderName)).setText("王");
		orderScreen.findViewById(R.id.takeoutOrderYes).performClick();
		waitUntil(() -> orderScreen.isFinishing());
		String sent = lastRequest("order_saveOrderData");
		assertTrue(sent, sent.contains("\"sendAddr\":\"长安街1号\"") && sent.contains("\"payMode\":\"1\""));
		Intent pay = shadowOf(orderScreen).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		final PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		waitUntil(() -> payScreen.findViewById(R.id.pay_rel).getVisibility() == android.view.View.VISIBLE && lastRequest("sinoPay_getPayList") != null);
		assertTrue(screenText(payScreen), screenText(payScreen).contains("￥17.5"));
		payScreen.findViewById(R.id.pay_rel).performClick();
		waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!payScreen.isFinishing());
	}
}
