/*
 * Drives the login screen against canned replies in four situations. First, a login asked for by
 * the me tab, which returns a result and lets the asking screen continue. Second, on-screen checks
 * that stop bad input before any request. Third, a server refusal. Fourth, logins not started for
 * a result, which go to the home screen. User state lives in static FlyApplication fields and in
 * shared preferences, so setup and teardown both log out to keep each test starting from the
 * logged-out state.
 */
package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.openMeTab;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.personCenter.MyFavorites;
import com.pridenix.app.pianyi.util.LocalCache;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		logOut();
		// The login reply gives user id 42 and ucenter id u9, and the profile reply gives the
		// nickname 小明. The first test checks that each of these lands in FlyApplication, the
		// preferences and SinoStore.
		answer("customer_userLoginapp", "{\"rescode\":\"0000\",\"autoid\":\"42\",\"ucenterId\":\"u9\",\"integral\":\"15\"}");
		answer("customer_getCustomerInfoById", "{\"rescode\":\"0000\",\"custNikename\":\"小明\",\"custPhone\":\"13800000000\","
				+ "\"integral\":\"15\",\"icon\":\"\",\"sex\":0}");
	}

	@After
	public void tearDown() {
		logOut();
	}

	/**
	 * Counts the recorded server requests whose path ends in the action name plus .action. A test
	 * compares the count before and after input that must not be sent.
	 */
	private static int requests(String name) throws Exception {
		int n = 0;
		for (com.pridenix.stub.ApiServer.Request r : ServerTestSupport.server().getRequests()) {
			if (r.path.endsWith(name + ".action")) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Fills in phone and password and presses login, so each call is one login attempt.
	 */
	private static void type(Activity a, String phone, String pwd) {
		setText(a, R.id.login_account, phone);
		setText(a, R.id.login_password, pwd);
		a.findViewById(R.id.login_login).performClick();
	}

	@Test
	public void meTabAsksForLoginThenGoesBackToTheAskedScreen() throws Exception {
		HomeActivity home = openMeTab();
		home.findViewById(R.id.bt_my_favorites).performClick();
		// While logged out, the favorites button starts login for a result instead of opening the
		// list.
		Intent asked = nextForResult(home, LoginActivity.class);

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
		type(login, "13800000000", "secret1");
		// The login reply is handled asynchronously, so the test waits for the screen to finish
		// before checking any state.
		waitUntil(() -> login.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("42", FlyApplication.user_id);
		assertEquals("u9", FlyApplication.ucenterId);
		assertEquals("42", SharedPreferenceUtil.getString(login, "user_id"));
		// The password is stored as LocalCache.md5 of the typed text in the mPwd preference, not
		// as typed.
		assertEquals(LocalCache.md5("secret1"), SharedPreferenceUtil.getString(login, "mPwd"));
		assertEquals("42", SinoStore.getUserId());
		assertEquals("小明", SinoStore.getUserName());
		assertEquals("13800000000", JSONObject.parseObject(lastRequest("customer_userLoginapp")).getString("phone"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		// the screen that asked goes on to the list that was tapped
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MyFavorites.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void badInputIsRefusedOnScreenAndServerRefusalShowsItsMessage() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int sent = requests("customer_userLoginapp");
		type(login, "", "secret1");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The phone 1380000 has 7 digits and is refused as a wrong number; the password 123 has 3
		// characters, below the 6 to 16 range.
		type(login, "1380000", "secret1");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(login, "13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, "13800000000", "123");
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs anything the four attempts posted, so an unwanted request
		// would be counted before the comparison.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(sent, requests("customer_userLoginapp"));

		// A rescode other than 0000 makes the screen toast the resdesc and leave the user id
		// empty.
		answer("customer_userLoginapp", "{\"rescode\":\"1001\",\"resdesc\":\"密码错误\"}");
		type(login, "13800000000", "wrong12");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", FlyApplication.user_id);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginNotAskedForAResultGoesHome() throws Exception {
		Intent fromUpdate = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// With fromwhere 1, the value the password change screen sends, the back key leads to the
		// home screen.
		fromUpdate.putExtra("fromwhere", 1);
		LoginActivity back = Robolectric.buildActivity(LoginActivity.class, fromUpdate).setup().get();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(back, HomeActivity.class);

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "13800000000", "secret1");
		// SinoStore's user id is set from the login, so its value marks the end of the login;
		// mPhone then holds the typed number.
		waitUntil(() -> "42".equals(SinoStore.getUserId()));
		next(login, HomeActivity.class);
		assertEquals("13800000000", FlyApplication.mPhone);
	}
}
