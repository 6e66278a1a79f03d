/*
 * Robolectric tests for the JPush notification receiver. open sends a notification-opened
 * broadcast carrying an extra JSON, runs the main looper, and returns the activity Intent started
 * from the application, which must carry FLAG_ACTIVITY_NEW_TASK. The "type" field picks the
 * screen: 102 and 101 open without a login, while types 201 to 205 need a saved "user_id". The
 * receiver copies that saved id into FlyApplication.user_id, which is why tearDown resets the
 * session fields.
 */
package com.pridenix.eatsaysolidsay.receiver;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.personCenter.MyBuyFood;
import com.pridenix.app.pianyi.personCenter.MyCoupon;
import com.pridenix.app.pianyi.personCenter.MyMessageDetail;
import com.pridenix.app.pianyi.personCenter.MySeatActivity;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.wxapi.WXEntryActivity;
import com.pridenix.sinostore.activity.OrderListActivity;
import com.pridenix.sinostore.activity.SecondKillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushNotificationReceiverTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// An empty message list answers the request that MyMessageDetail makes when it is built.
		answer("ownerMessage_getOwnerMessages", "{\"rescode\":\"0000\",\"data\":[]}");
		app = RuntimeEnvironment.getApplication();
		// Every test starts with no saved user, so the personal types open HomeActivity until one
		// is saved.
		SharedPreferenceUtil.removeString(app, "user_id");
	}

	@After
	public void tearDown() {
		SharedPreferenceUtil.removeString(app, "user_id");
		FlyApplication.user_id = "";
		FlyApplication.ucenterId = "";
		FlyApplication.mPhone = "";
		FlyApplication.USER_NAME = "";
	}

	/** Sends the notification-opened broadcast with the given extra JSON; returns the screen it started. */
	private Intent open(String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		// The broadcast is only delivered when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// The activity is started from the application, not from an activity, so it must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return started;
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void openedNotificationOpensTheScreenItsTypeNames() throws Exception {
		// Type 102 passes its id and activityId through as extras.
		Intent kill = open("{\"type\":\"102\",\"id\":\"3\",\"activityId\":\"4\"}");
		assertEquals(SecondKillActivity.class.getName(), screen(kill));
		assertEquals("3", kill.getStringExtra("id"));
		assertEquals("4", kill.getStringExtra("activityId"));
		assertEquals(OrderListActivity.class.getName(), screen(open("{\"type\":\"101\"}")));
		// JSON without a type opens the home screen.
		assertEquals(HomeActivity.class.getName(), screen(open("{}")));
		// 未登录时个人类型打开首页
		assertEquals(HomeActivity.class.getName(), screen(open("{\"type\":\"201\"}")));

		// 已登录：保存的用户交给会话，个人类型打开对应列表
		SharedPreferenceUtil.saveString(app, "user_id", "u1");
		// The saved id is passed on as the "user_id" extra and also stored in
		// FlyApplication.user_id.
		Intent food = open("{\"type\":\"201\"}");
		assertEquals(MyBuyFood.class.getName(), screen(food));
		assertEquals("u1", food.getStringExtra("user_id"));
		assertEquals("u1", FlyApplication.user_id);
		assertEquals(MySeatActivity.class.getName(), screen(open("{\"type\":\"202\"}")));
		assertEquals(MyCoupon.class.getName(), screen(open("{\"type\":\"203\"}")));
		// Type 204 opens the home screen even with a saved user.
		assertEquals(HomeActivity.class.getName(), screen(open("{\"type\":\"204\"}")));
		Intent messages = open("{\"type\":\"205\"}");
		assertEquals(MyMessageDetail.class.getName(), screen(messages));
		// 消息页按通知带来的用户请求
		Robolectric.buildActivity(MyMessageDetail.class, messages).setup();
		// The message screen sends the user from the notification as ownerId. Its request runs in
		// the background, so the test waits for it.
		waitUntil(() -> lastRequest("ownerMessage_getOwnerMessages") != null
				&& lastRequest("ownerMessage_getOwnerMessages").contains("\"ownerId\":\"u1\""));
		// An unknown type, such as 999, falls back to the home screen.
		assertEquals(HomeActivity.class.getName(), screen(open("{\"type\":\"999\"}")));
	}

	@Test
	public void otherPushActionsOpenNothingAndWeChatCallbackStarts() {
		// A notification that is only received starts nothing, even with a personal type.
		Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		received.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"205\"}");
		app.sendBroadcast(received);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// WXEntryActivity is already finishing right after setup.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(wx.isFinishing());
	}
}
