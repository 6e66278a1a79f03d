package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.eatsaysolidsay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answer("customer_getRandomApp", "{\"rescode\":\"0000\",\"msg\":\"2\",\"random\":\"4321\"}");
		answer("customer_saveCustomerApp", "{\"rescode\":\"0000\",\"resdesc\":\"注册成功\"}");
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void registerFromTheLoginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				next(login, RegisterActivity.class)).setup().get();

		setText(register, R.id.register_account, "13900000000");
		((CheckBox) register.findViewById(R.id.register_box)).setChecked(true);
		register.findViewById(R.id.register_getyanzhengma).performClick();
		waitUntil(() -> "正在获取验证码，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000000", JSONObject.parseObject(lastRequest("customer_getRandomApp")).getString("phone"));

		setText(register, R.id.register_yanzhengma, "4321");
		register.findViewById(R.id.register_next).performClick();
		assertTrue(register.isFinishing());
		final RegisterNextActivity pwd = Robolectric.buildActivity(RegisterNextActivity.class,
				next(register, RegisterNextActivity.class)).setup().get();
		assertTrue(screenText(pwd), screenText(pwd).contains("设置密码"));

		setText(pwd, R.id.register_next_pwd, "secret1");
		setText(pwd, R.id.register_next_conPwd, "secret1");
		pwd.findViewById(R.id.register_next_btn).performClick();
		waitUntil(() -> pwd.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = JSONObject.parseObject(lastRequest("customer_saveCustomerApp"));
		assertEquals("13900000000", sent.getString("phone"));
		assertEquals("secret1", sent.getString("pwd"));
	}
}
