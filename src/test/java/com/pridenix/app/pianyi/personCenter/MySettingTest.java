/*
 * Robolectric tests for the settings screen and the screens it opens: logout, push switch, version
 * check, feedback, recommended apps and the remaining entries. setUp registers the home answers,
 * the user info and a zero unread count, and clears the static fragment cache. Tests either reach
 * MySetting through the me tab with openSettings or build it directly, then tap entries and check
 * toasts, dialogs, started intents, stored preferences and the static session fields. tearDown
 * drains tasks, logs out and resumes push, since the push test stops it.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.UpdatePwdActivity;
import com.pridenix.app.pianyi.newversion.VersionUpgradeActivity;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 21: settings, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MySettingTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answerEmptyHome();
		answer("customer_getCustomerInfoById", PersonCenterFragmentTest.INFO);
		answer("ownerMessage_getOwnerMessageCount", "{\"rescode\":\"0000\",\"noread\":\"0\"}");
		HomeActivity.sFragmentData.clear();
	}

	@After
	public void tearDown() throws Exception {
		waitForTasks();
		logOut();
		JPushInterface.resumePush(null);
	}

	private static MySetting openSettings(HomeActivity home) {
		home.findViewById(R.id.bt_my_setting).performClick();
		return follow(home, MySetting.class);
	}

	/** The latest alert dialog that is not a waiting dialog, or null. */
	private static AlertDialog upgradeDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	@Test
	public void logoutFromSettingsClearsTheSessionAndTheMeTab() throws Exception {
		// The static session ids are set before the activity is built, so the me tab loads as user
		// 7.
		FlyApplication.user_id = "7";
		FlyApplication.ucenterId = "70";
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = controller.get();
		home.findViewById(R.id.home_tab_person).performClick();
		waitUntil(() -> screenText(home).contains("小明"));
		// the me tab loads twice: a late answer for user 7 would be kept as the next user's data
		waitForTasks();
		// SinoStore holds the user id once the me tab has loaded its info.
		assertEquals("7", SinoStore.getUserId());

		MySetting setting = openSettings(home);
		String text = screenText(setting);
		assertTrue(text, text.contains("修改密码") && text.contains("消息推送") && text.contains("检查更新")
				&& text.contains("意见反馈") && text.contains("推荐app") && text.contains("荷包") && text.contains("关于"));
		// Logout finishes the settings screen and empties the static session fields, the stored
		// user id and phone, and the push alias.
		setting.findViewById(R.id.personcenter_mysetting_unlogin).performClick();
		assertTrue(setting.isFinishing());
		assertEquals("", FlyApplication.user_id);
		assertEquals("", FlyApplication.ucenterId);
		assertEquals("", FlyApplication.mPhone);
		assertEquals("", SinoStore.getUserId());
		assertEquals("", SinoStore.getPhone());
		assertEquals("", JPushInterface.getAlias());

		// Pausing and resuming the home activity makes the me tab show the logged-out state.
		controller.pause().resume();
		assertTrue(screenText(home).contains("未登录"));
		assertFalse(screenText(home).contains("小明"));

		// another user logs in: the me tab shows that user, not the one before
		answer("customer_getCustomerInfoById", "{\"rescode\":\"0000\",\"custNikename\":\"小红\",\"custPhone\":\"13700000000\","
				+ "\"sex\":1,\"icon\":\"\",\"integral\":\"5\",\"collectionCounts\":0,\"commentCounts\":0,\"activitySignCounts\":0}");
		// Setting new ids and resuming reloads the me tab for user 8, which also stores that
		// user's phone in SinoStore.
		FlyApplication.user_id = "8";
		FlyApplication.ucenterId = "80";
		controller.pause().resume();
		waitUntil(() -> screenText(home).contains("小红"));
		assertEquals("13700000000", SinoStore.getPhone());
	}

	@Test
	public void pushSwitchStopsAndResumesPush() throws Exception {
		MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
		View on = setting.findViewById(R.id.personcenter_mysetting_mypush_iamge2);
		assertEquals(View.VISIBLE, on.getVisibility());
		setting.findViewById(R.id.personcenter_mysetting_mypush_rl).performClick();
		assertTrue(JPushInterface.isPushStopped(setting));
		assertEquals(View.INVISIBLE, on.getVisibility());
		// The default passed to getBoolean is the opposite of the value expected, so the check
		// passes only if the value was actually written: reading with default true gives false
		// here only when false is stored.
		assertFalse(setting.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("ispush", true));

		// the choice is kept for the next visit
		MySetting again = Robolectric.buildActivity(MySetting.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.personcenter_mysetting_mypush_iamge1).getVisibility());
		again.findViewById(R.id.personcenter_mysetting_mypush_rl).performClick();
		assertFalse(JPushInterface.isPushStopped(again));
		assertTrue(again.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("ispush", false));
	}

	@Test
	public void versionCheckOffersANewerVersionOnly() throws Exception {
		assertEquals("1.0", FlyApplication.VERSION);
		// The server offers 1.2 against the running version 1.0, so an upgrade dialog with
		// versionDesc as its message appears.
		answer("version_getVersion", "{\"rescode\":\"0000\",\"data\":\"0\",\"versionNum\":\"1.2\",\"versionName\":\"1.2\","
				+ "\"versionDesc\":\"更快了\",\"versionUrl\":\"http://downloads.example/hpy.apk\",\"resdesc\":\"有新版本\"}");
		final MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
		setting.findViewById(R.id.personcenter_mysetting_checkupdate).performClick();
		waitUntil(() -> upgradeDialog() != null);
		assertTrue(lastRequest("version_getVersion").contains("\"mobileType\":\"android\""));
		AlertDialog dialog = upgradeDialog();
		assertEquals("更快了", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// In this dialog the negative button is the one that starts VersionUpgradeActivity with
		// the downloadUrl extra.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = next(setting, VersionUpgradeActivity.class);
		assertEquals("http://downloads.example/hpy.apk", intent.getStringExtra("downloadUrl"));
		VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class, intent).setup().get();
		assertTrue(screenText(upgrade).contains("http://downloads.example/hpy.apk"));
		upgrade.findViewById(R.id.version_upgrade_download).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(upgrade).getNextStartedActivity().getAction());

		// the same version: no offer, the server's words only
		ShadowDialog.reset();
		// With versionNum equal to the running version, only the server's resdesc is shown as a
		// toast.
		answer("version_getVersion", "{\"rescode\":\"0000\",\"data\":\"0\",\"versionNum\":\"1.0\",\"resdesc\":\"已是最新版本\"}");
		setting.findViewById(R.id.personcenter_mysetting_checkupdate).performClick();
		waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(upgradeDialog());

		// A failed rescode also shows the server's resdesc as a toast.
		answer("version_getVersion", "{\"rescode\":\"9999\",\"resdesc\":\"服务器忙\"}");
		setting.findViewById(R.id.personcenter_mysetting_checkupdate).performClick();
		waitUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheText() throws Exception {
		// The feedback request sends user_id as its ownerId.
		FlyApplication.user_id = "7";
		answer("feedbackapp_saveFeedbackUser", "{\"rescode\":\"0000\"}");
		MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
		setting.findViewById(R.id.personcenter_mysetting_suggestion).performClick();
		final MySettingSuggestion feedback = follow(setting, MySettingSuggestion.class);
		// Sending empty text shows a toast and keeps the screen open. Non-empty text is sent, and
		// the screen finishes with a success toast.
		feedback.findViewById(R.id.personcenter_mysetting_sugest_talk).performClick();
		assertEquals("您发表的内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		setText(feedback, R.id.personcenter_mysetting_sugest_text, "希望多些优惠");
		feedback.findViewById(R.id.personcenter_mysetting_sugest_talk).performClick();
		waitUntil(() -> feedback.isFinishing());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		String sent = lastRequest("feedbackapp_saveFeedbackUser");
		assertTrue(sent, sent.contains("希望多些优惠") && sent.contains("\"ownerId\":\"7\""));
	}

	@Test
	public void recommendedAppsAreSplitIntoInstalledAndToDownload() throws Exception {
		// Three apps. The first has this app's own package and so lands in the installed list with
		// a launch label. The other two go to the hot list, and the last one has a link that the
		// download check turns down.
		answer("recommendApp_getRecommendAppList", "{\"rescode\":\"0000\",\"recommendAppList\":["
				+ "{\"appName\":\"狠便宜\",\"appIntro\":\"本应用\",\"packageName\":\"com.pridenix.eatsaysolidsay\"},"
				+ "{\"appName\":\"好邻居\",\"appIntro\":\"社区\",\"packageName\":\"com.example.other\","
				+ "\"appAndroidLink\":\"http://downloads.example/other.apk\"},"
				+ "{\"appName\":\"坏链接\",\"appIntro\":\"无\",\"packageName\":\"com.example.bad\",\"appAndroidLink\":\"nolink\"}]}");
		MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
		setting.findViewById(R.id.personcenter_mysetting_sugestapp).performClick();
		final SugestappActivity apps = follow(setting, SugestappActivity.class);
		final ViewGroup hot = (ViewGroup) apps.findViewById(R.id.ll_hot_app);
		waitUntil(() -> hot.getChildCount() == 2);
		ViewGroup installed = (ViewGroup) apps.findViewById(R.id.ll_already_download);
		assertEquals(1, installed.getChildCount());
		assertTrue(screenText(apps).contains("启动") && screenText(apps).contains("好邻居"));

		// The download button of a hot app with a valid link starts ACTION_VIEW on that link.
		hot.getChildAt(0).findViewById(R.id.item_activity_activities_apply).performClick();
		Intent download = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downloads.example/other.apk", download.getDataString());
		hot.getChildAt(1).findViewById(R.id.item_activity_activities_apply).performClick();
		// The hot app whose link does not pass the check shows this toast instead of starting
		// anything.
		assertEquals("下载链接不合法!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherEntriesOpenTheirScreens() throws Exception {
		// A phone number is set before the screen is built, for the entries that read it.
		FlyApplication.mPhone = "13800000000";
		MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();

		setting.findViewById(R.id.personcenter_mysetting_modifypsd).performClick();
		next(setting, UpdatePwdActivity.class);

		setting.findViewById(R.id.personcenter_mysetting_hebao).performClick();
		HeBaoActivity wallet = follow(setting, HeBaoActivity.class);
		assertTrue(screenText(wallet).contains("荷包"));
		WebView web = (WebView) wallet.findViewById(R.id.personcenter_hebao_webview);
		// The wallet screen loads a page whose URL ends with the purse index path.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/purse/index.html"));

		setting.findViewById(R.id.personcenter_mysetting_about).performClick();
		AboutUsActivity about = follow(setting, AboutUsActivity.class);
		assertTrue(screenText(about).contains("版本号：1.0"));

		// opened directly: the wallet's check stand and the share screen
		assertTrue(screenText(Robolectric.buildActivity(HenPianYiCheckStand.class).setup().get()).contains("狠便宜收银台"));
		ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		assertTrue(screenText(share).contains("应用二维码"));
		// The share button is only clicked. The test checks nothing after it, so it fails only if
		// the click throws.
		share.findViewById(R.id.bt_share).performClick();
	}
}
