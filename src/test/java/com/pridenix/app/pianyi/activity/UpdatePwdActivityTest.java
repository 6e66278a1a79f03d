/*
 * Tests the change-password screen. It sends the phone saved in preferences together with the old
 * and new passwords and, on success, logs the user out and opens login. Setup stores a logged-in
 * user with id 42, a phone and a password, and answers the change request with success. Teardown
 * clears only the in-memory user id.
 */
package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.personCenter.MySetting;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "42";
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "42");
		// The phone sent in the request comes from this preference, since nothing on the screen
		// asks for it.
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "mPhone", "13800000000");
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "mPwd", "secret1");
		answer("customer_updateCustomerPwdApp", "{\"rescode\":\"0000\",\"resdesc\":\"修改成功\"}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
	}

	/**
	 * Fills in the old password, the new one and its repeat, then presses the button, so each call
	 * is one attempt.
	 */
	private static void type(Activity a, String old, String pwd, String again) {
		setText(a, R.id.activity_update_pwd_old, old);
		setText(a, R.id.activity_update_pwd_password, pwd);
		setText(a, R.id.activity_update_pwd_conpassword, again);
		a.findViewById(R.id.activity_update_pwd_login).performClick();
	}

	@Test
	public void changeFromSettingsLogsOutAndAsksForLogin() throws Exception {
		MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
		setting.findViewById(R.id.personcenter_mysetting_modifypsd).performClick();
		final UpdatePwdActivity update = follow(setting, UpdatePwdActivity.class);

		type(update, "secret1", "secret2", "secret2");
		waitUntil(() -> update.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = JSONObject.parseObject(lastRequest("customer_updateCustomerPwdApp"));
		assertEquals("13800000000", sent.getString("phone"));
		assertEquals("secret1", sent.getString("oldPwd"));
		assertEquals("secret2", sent.getString("pwd"));
		// A successful change clears the user id both in memory and in preferences, so the user
		// must log in again.
		assertEquals("", FlyApplication.user_id);
		assertEquals("", SharedPreferenceUtil.getString(update, "user_id"));
		Intent login = next(update, LoginActivity.class);
		// fromwhere 1 is the login mode in which the back key leads to the home screen, as the
		// login tests check.
		assertEquals(1, login.getIntExtra("fromwhere", 0));
	}

	@Test
	public void sameOrMismatchedPasswordIsNotSentAndRefusalShowsTheMessage() throws Exception {
		final UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		int sent = requests("customer_updateCustomerPwdApp");
		// A new password equal to the old one is refused with a toast. The mismatch and the
		// three-character password that follow are also kept from the server, as the request count
		// shows.
		type(update, "secret1", "secret1", "secret1");
		assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
		type(update, "secret1", "secret2", "secret3");
		type(update, "secret1", "123", "123");
		// Idling the main looper runs anything the three attempts posted before the count is
		// compared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(sent, requests("customer_updateCustomerPwdApp"));

		// A refusal shows its resdesc, keeps the screen open and leaves the user logged in with id
		// 42.
		answer("customer_updateCustomerPwdApp", "{\"rescode\":\"1005\",\"resdesc\":\"原密码错误\"}");
		type(update, "wrong11", "secret2", "secret2");
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());
		assertEquals("42", FlyApplication.user_id);
	}

	/**
	 * Counts the recorded requests whose path ends in the action name plus .action, the same way
	 * the login tests do.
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
}
