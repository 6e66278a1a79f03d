/*
 * Tests password reset. FrogetPwdActivity requests a code from customer_getCustomerPwdApp and lets
 * the user on only when the typed code equals the answer's random. It then starts
 * RegisterNextActivity, which sends the new password to customer_updatePwd, or to
 * customer_updateUcenterPwd when started with msg "1" and flag 1. setUp writes the default success
 * answers; tests overwrite them before the click that triggers the request, and read back what was
 * sent with lastRequest.
 */
package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.eatsaysolidsay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrogetPwdActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// Default code answer: msg "0" with random "8765", the code the tests type.
		answer("customer_getCustomerPwdApp", "{\"rescode\":\"0000\",\"msg\":\"0\",\"random\":\"8765\"}");
		// Its resdesc is the toast shown when the reset screen finishes.
		answer("customer_updatePwd", "{\"rescode\":\"0000\",\"resdesc\":\"密码已重置\"}");
	}

	@Test
	public void resetFromTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_froget_pwd).performClick();
		// follow asserts the login screen started FrogetPwdActivity, and builds it from that
		// intent.
		final FrogetPwdActivity forget = follow(login, FrogetPwdActivity.class);

		setText(forget, R.id.forget_pwd_account, "13700000000");
		forget.findViewById(R.id.forget_pwd_getcode).performClick();
		// This toast shows the code request was answered before the code is typed.
		waitUntil(() -> "正在获取验证码，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		setText(forget, R.id.forget_pwd_code, "8765");
		forget.findViewById(R.id.forget_pwd_next).performClick();

		// The right code starts RegisterNextActivity, titled "重置密码".
		final RegisterNextActivity pwd = follow(forget, RegisterNextActivity.class);
		assertTrue(screenText(pwd), screenText(pwd).contains("重置密码"));
		setText(pwd, R.id.register_next_pwd, "newpwd1");
		setText(pwd, R.id.register_next_conPwd, "newpwd1");
		pwd.findViewById(R.id.register_next_btn).performClick();
		waitUntil(() -> pwd.isFinishing());
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		JSONObject sent = JSONObject.parseObject(lastRequest("customer_updatePwd"));
		assertEquals("13700000000", sent.getString("phone"));
		// The new password is sent under the key "oldPwd".
		assertEquals("newpwd1", sent.getString("oldPwd"));
	}

	@Test
	public void unregisteredNumberAndWrongCodeAreRefused() throws Exception {
		// msg "2" gives the not-registered toast, and with no random the typed 8765 is refused.
		answer("customer_getCustomerPwdApp", "{\"rescode\":\"0000\",\"msg\":\"2\"}");
		final FrogetPwdActivity forget = Robolectric.buildActivity(FrogetPwdActivity.class).setup().get();
		setText(forget, R.id.forget_pwd_account, "13700000000");
		setText(forget, R.id.forget_pwd_code, "8765");
		forget.findViewById(R.id.forget_pwd_getcode).performClick();
		waitUntil(() -> "该号码尚未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
		forget.findViewById(R.id.forget_pwd_next).performClick();
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());

		// A random of "5555" still does not match the typed 8765, so next is refused and no screen
		// starts.
		answer("customer_getCustomerPwdApp", "{\"rescode\":\"0000\",\"msg\":\"1\",\"random\":\"5555\"}");
		forget.findViewById(R.id.forget_pwd_getcode).performClick();
		waitUntil(() -> "正在获取验证码，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		forget.findViewById(R.id.forget_pwd_next).performClick();
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void userCenterNumberResetsThereAndRefusalShowsTheMessage() throws Exception {
		// Builds the reset screen directly with the extras that select the user-center path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class);
		intent.putExtra("phone", "13700000000");
		intent.putExtra("msg", "1");
		intent.putExtra("flag", 1);
		final RegisterNextActivity pwd = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
		// A refusing rescode shows the server's resdesc as a toast and keeps the screen open.
		answer("customer_updateUcenterPwd", "{\"rescode\":\"1004\",\"resdesc\":\"重置失败\"}");
		setText(pwd, R.id.register_next_pwd, "newpwd1");
		setText(pwd, R.id.register_next_conPwd, "newpwd1");
		pwd.findViewById(R.id.register_next_btn).performClick();
		waitUntil(() -> "重置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		assertEquals("13700000000", JSONObject.parseObject(lastRequest("customer_updateUcenterPwd")).getString("phone"));
	}
}
