/*
 * Covers the two-step registration. RegisterActivity asks the server for a code for the phone
 * number and checks both the typed code and the agreement box. RegisterNextActivity then takes the
 * password and its confirmation and sends the registration. Setup answers the code request with
 * msg 2 and code 4321 and answers the registration with success. Tests replace these replies
 * mid-run to show how refusals and an already registered number are handled.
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
import android.widget.CheckBox;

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
public class RegisterActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// In these tests, msg 2 lets registration go on, and the typed code is accepted only when
		// it equals random 4321; 1111 is refused.
		answer("customer_getRandomApp", "{\"rescode\":\"0000\",\"msg\":\"2\",\"random\":\"4321\"}");
		answer("customer_saveCustomerApp", "{\"rescode\":\"0000\",\"resdesc\":\"注册成功\"}");
	}

	@Test
	public void registerFromTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		final RegisterActivity register = follow(login, RegisterActivity.class);

		setText(register, R.id.register_account, "13900000000");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		waitUntil(() -> "正在获取验证码，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		// The code request carries the typed number in its phone field.
		assertEquals("13900000000", JSONObject.parseObject(lastRequest("customer_getRandomApp")).getString("phone"));

		setText(register, R.id.register_yanzhengma, "4321");
		register.findViewById(R.id.register_next).performClick();
		// The first step must finish as soon as it starts the password step.
		assertTrue(register.isFinishing());
		final RegisterNextActivity pwd = follow(register, RegisterNextActivity.class);
		assertTrue(screenText(pwd), screenText(pwd).contains("设置密码"));

		setText(pwd, R.id.register_next_pwd, "secret1");
		setText(pwd, R.id.register_next_conPwd, "secret1");
		pwd.findViewById(R.id.register_next_btn).performClick();
		waitUntil(() -> pwd.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = JSONObject.parseObject(lastRequest("customer_saveCustomerApp"));
		assertEquals("13900000000", sent.getString("phone"));
		// The password goes out as typed, together with the phone carried over from the first
		// step.
		assertEquals("secret1", sent.getString("pwd"));
	}

	@Test
	public void codeAndAgreementRules() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_useragreement).performClick();
		UserAgreeActivity agree = follow(register, UserAgreeActivity.class);
		assertTrue(screenText(agree), screenText(agree).contains("用户注册协议") && screenText(agree).contains("协议的接受"));

		// A three-digit number fails the phone check. Then, even with a valid number, an unchecked
		// box is refused with its own message.
		setText(register, R.id.register_account, "139");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		CheckBox box = (CheckBox) register.findViewById(R.id.register_box);
		box.setChecked(false);
		setText(register, R.id.register_account, "13900000000");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		assertEquals("您尚未同意用户注册协议", ShadowToast.getTextOfLatestToast());

		box.setChecked(true);
		// A refused code request shows its resdesc, and the 1111 typed meanwhile must still be
		// refused, because no accepted code has arrived.
		answer("customer_getRandomApp", "{\"rescode\":\"1002\",\"resdesc\":\"发送太频繁\"}");
		setText(register, R.id.register_yanzhengma, "1111");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		waitUntil(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));
		register.findViewById(R.id.register_next).performClick();
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());

		// After a good reply the expected code is 4321, so the field still holding 1111 is refused
		// until it is changed.
		answer("customer_getRandomApp", "{\"rescode\":\"0000\",\"msg\":\"2\",\"random\":\"4321\"}");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		waitUntil(() -> "正在获取验证码，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		register.findViewById(R.id.register_next).performClick();
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
		setText(register, R.id.register_yanzhengma, "4321");
		// With the right code but the box unchecked, no next screen starts and the screen stays
		// open.
		box.setChecked(false);
		register.findViewById(R.id.register_next).performClick();
		assertEquals("必须同意用户注册协议", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());
		assertFalse(register.isFinishing());
	}

	@Test
	public void registeredNumberIsSentToReset() throws Exception {
		// With msg 0, the screen toasts that the number is already registered and should be reset,
		// and then closes.
		answer("customer_getRandomApp", "{\"rescode\":\"0000\",\"msg\":\"0\"}");
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		setText(register, R.id.register_account, "13900000000");
		register.findViewById(R.id.register_getyanzhengma).performClick();
		waitUntil(() -> register.isFinishing());
		assertEquals("您已经是注册用户,忘记密码，请重置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordRulesAndRefusedRegister() throws Exception {
		// The password screen is built directly with the phone and msg extras it reads, skipping
		// the code step.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class);
		intent.putExtra("phone", "13900000000");
		intent.putExtra("msg", "2");
		final RegisterNextActivity pwd = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
		// Three characters fall below the 6 to 16 range, and a confirmation that differs is
		// refused; both checks give their message at once on the click.
		setText(pwd, R.id.register_next_pwd, "123");
		pwd.findViewById(R.id.register_next_btn).performClick();
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		setText(pwd, R.id.register_next_pwd, "secret1");
		setText(pwd, R.id.register_next_conPwd, "secret2");
		pwd.findViewById(R.id.register_next_btn).performClick();
		assertEquals("两次输入不一致!", ShadowToast.getTextOfLatestToast());

		// A refused registration shows its resdesc and leaves the screen open.
		answer("customer_saveCustomerApp", "{\"rescode\":\"1003\",\"resdesc\":\"该号码已注册\"}");
		setText(pwd, R.id.register_next_conPwd, "secret1");
		pwd.findViewById(R.id.register_next_btn).performClick();
		waitUntil(() -> "该号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
	}
}
