package com.pridenix.app.pianyi.personCenter;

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
import android.widget.TextView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the profile screen with its name and sex editors. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":[]}");
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":[]}");
		answer("customer_getCustomerInfoById", PersonCenterFragmentTest.INFO);
		answer("ownerMessage_getOwnerMessageCount", "{\"rescode\":\"0000\",\"noread\":\"0\"}");
		answer("customer_updateUserInfo", "{\"rescode\":\"0000\"}");
		HomeActivity.sFragmentData.clear();
	}

	@After
	public void tearDown() throws Exception {
		PersonCenterFragmentTest.waitForTasks();
		FlyApplication.user_id = "";
		FlyApplication.ucenterId = "";
		FlyApplication.mPhone = "";
		FlyApplication.USER_NAME = "";
		FlyApplication.integral = "";
		SinoStore.initData("", "", "", "", "0");
		HomeActivity.sFragmentData.clear();
	}

	@Test
	public void profileFromTheMeTabEditsNameAndSex() throws Exception {
		HomeActivity home = PersonCenterFragmentTest.openMeTabLoggedIn();
		home.findViewById(R.id.personcenter_setting_relativelayout).performClick();
		Intent intent = PersonCenterFragmentTest.next(home, PersonSetting.class);
		assertEquals("小明", ((CustomerInfoVo) intent.getSerializableExtra("customerInfo")).getCustNikename());
		final PersonSetting setting = Robolectric.buildActivity(PersonSetting.class, intent).setup().get();
		String text = screenText(setting);
		assertTrue(text, text.contains("个人信息") && text.contains("小明") && text.contains("13800000000"));

		// name: the editor gets the current name; the new one goes to the server and comes back
		setting.findViewById(R.id.personcenter_personsetting_name).performClick();
		ShadowActivity.IntentForResult nameRequest = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(PersonSettingName.class.getName(), nameRequest.intent.getComponent().getClassName());
		assertEquals("小明", nameRequest.intent.getStringExtra("name"));
		final PersonSettingName nameScreen = Robolectric.buildActivity(PersonSettingName.class,
				nameRequest.intent).setup().get();
		((TextView) nameScreen.findViewById(R.id.personcenter_personsetting_name)).setText("大明同学");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		waitUntil(() -> nameScreen.isFinishing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("\"nickname\":\"大明同学\""));
		assertEquals(Activity.RESULT_OK, shadowOf(nameScreen).getResultCode());
		shadowOf(setting).receiveResult(nameRequest.intent, Activity.RESULT_OK,
				shadowOf(nameScreen).getResultIntent());
		assertTrue(screenText(setting).contains("大明同学"));

		// sex: "女" is sent as 1 and comes back as the label
		setting.findViewById(R.id.personcenter_personsetting_sex).performClick();
		ShadowActivity.IntentForResult sexRequest = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(PersonSettingSex.class.getName(), sexRequest.intent.getComponent().getClassName());
		final PersonSettingSex sexScreen = Robolectric.buildActivity(PersonSettingSex.class, sexRequest.intent)
				.setup().get();
		sexScreen.findViewById(R.id.personcenter_personsetting_sexfemale).performClick();
		waitUntil(() -> sexScreen.isFinishing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("\"sex\":\"1\""));
		assertFalse(FlyApplication.isman);
		shadowOf(setting).receiveResult(sexRequest.intent, Activity.RESULT_OK,
				shadowOf(sexScreen).getResultIntent());
		assertTrue(screenText(setting).contains("女"));
	}

	@Test
	public void nameOutsideThreeToTenCharactersOrRefusedByTheServerIsKept() throws Exception {
		Intent intent = new Intent().putExtra("name", "小明");
		final PersonSettingName nameScreen = Robolectric.buildActivity(PersonSettingName.class, intent).setup()
				.get();
		TextView name = (TextView) nameScreen.findViewById(R.id.personcenter_personsetting_name);
		String before = lastRequest("customer_updateUserInfo");

		name.setText("ab");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		assertEquals("昵称长度小于3", ShadowToast.getTextOfLatestToast());
		name.setText("12345678901");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		assertEquals("昵称长度大于10", ShadowToast.getTextOfLatestToast());
		assertEquals(before, lastRequest("customer_updateUserInfo"));

		answer("customer_updateUserInfo", "{\"rescode\":\"9999\",\"resdesc\":\"昵称已存在\"}");
		name.setText("大明同学");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		// the request's waiting dialog closes when the answer has been handled
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("大明同学"));
		assertFalse(nameScreen.isFinishing());
		assertNull(shadowOf(nameScreen).getResultIntent());
	}
}
