/*
 * Drives the activity (event) screens end to end under Robolectric against the shared stub server:
 * list, details, merchant list, sign-up form and completion with sharing. Each test writes the
 * JSON answers with answer(), builds each screen from the intent the previous one started, clicks
 * through it, and uses waitUntil to idle the main looper until the background request's result has
 * posted there. It then checks screen text, toasts, or the JSON the app sent, read back through
 * lastRequest. An answer must be written before the screen or click that requests it. The app's
 * static fields are reset on both sides of every test because they outlive a single test.
 */
package com.pridenix.app.pianyi.activities;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

	private static final String DETAIL = "{\"rescode\":\"0000\",\"activityName\":\"周末品鉴会\",\"activityRule\":\"凭券入场\","
			+ "\"activityPrefix\":\"http://x/\",\"drawPeople\":\"3\",\"peopleNum\":\"50\",\"overTime\":\"2015-05-01\",\"joinIs\":\"0\","
			+ "\"state\":\"3\",\"drawPeopleList\":[{\"customerId\":\"8\",\"ucenterId\":\"u8\",\"userImage\":\"\"}],\"useMerchants\":["
			+ "{\"merchantId\":\"5\",\"merchantName\":\"老王烧烤\",\"merchantAddress\":\"一路1号\",\"merchantPhone\":\"110\"},"
			+ "{\"merchantId\":\"6\",\"merchantName\":\"小李面馆\",\"merchantAddress\":\"二路2号\",\"merchantPhone\":\"120\"}]}";

	@Before
	public void setUp() throws Exception {
		// Sets the server address properties before any screen is built, so every request reaches
		// the stub.
		ServerTestSupport.server();
		FlyApplication.user_id = "";
		// The list request must carry this city id; the first test compares the sent cityId with
		// FlyApplication.cityId.
		FlyApplication.cityId = "1";
		// Drops home data kept by an earlier test, so HomeActivity asks the server again.
		HomeActivity.sFragmentData.clear();
		// The first test builds HomeActivity, whose home tab requests promotion images and hot
		// items; empty lists keep that screen quiet.
		answerEmptyHome();
		// Default list: one activity, id 12, with drawPeople 3, shown as "3人已参加". Clicking its row
		// must pass "12" on.
		answer("activity_getActivityList", "{\"rescode\":\"0000\",\"activityList\":[{\"activityId\":\"12\","
				+ "\"activityName\":\"周末品鉴会\",\"imageUrl\":\"\",\"drawPeople\":\"3\",\"joinIs\":\"0\"}]}");
		answer("activity_getActivityDetail", DETAIL);
	}

	/**
	 * Static fields are JVM-wide, so clearing them here keeps a logged-in user or city from
	 * reaching the next test.
	 */
	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		FlyApplication.cityId = "";
		HomeActivity.sFragmentData.clear();
	}

	@Test
	public void homeActivitiesButtonListsDetailsAppliesAndShowsMerchants() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_activities).performClick();
		Intent intent = next(home, ActivitiesActivity.class);

		// Logged in, with the phone saved before the list is built; the sign-up form later shows
		// this number and sends it as "phone".
		FlyApplication.user_id = "42";
		SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), "mPhone", "13800000000");
		final ActivitiesActivity list = Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
		// The list arrives through a background request, so the test polls the screen text instead
		// of reading it right after setup.
		waitUntil(() -> screenText(list).contains("周末品鉴会"));
		assertTrue(screenText(list).contains("3人已参加"));
		assertEquals(FlyApplication.cityId, JSON.parseObject(lastRequest("activity_getActivityList")).getString("cityId"));
		ListView lv = (ListView) list.findViewById(R.id.activities_list);
		// Row 0 is activity 12, so the started detail intent carries activityId "12".
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		intent = shadowOf(list).getNextStartedActivity();
		assertEquals("12", intent.getStringExtra("activityId"));

		final ActivitiesDetailsActivity details = Robolectric.buildActivity(ActivitiesDetailsActivity.class, intent).setup().get();
		// This text appears only once the detail answer is rendered; the 2 counts the useMerchants
		// entries.
		waitUntil(() -> screenText(details).contains("查看全部2家分店"));
		String text = screenText(details);
		assertTrue(text, text.contains("凭券入场") && text.contains("3人参加") && text.contains("我要报名") && text.contains("老王烧烤"));

		details.findViewById(R.id.rl_activity_activities_details_seeAll).performClick();
		Intent all = shadowOf(details).getNextStartedActivity();
		// The merchant screen's text is checked straight after setup, with no wait.
		AllMerach merchants = Robolectric.buildActivity(AllMerach.class, all).setup().get();
		text = screenText(merchants);
		assertTrue(text, text.contains("2家通用") && text.contains("小李面馆") && text.contains("二路2号"));
		ListView mlv = (ListView) merchants.findViewById(R.id.all_merach);
		// Row 1 is 小李面馆, so the started shop screen gets merchantId "6".
		mlv.performItemClick(mlv.getChildAt(1), 1, 1);
		Intent shop = next(merchants, MerchantDetailsActivity.class);
		assertEquals("6", shop.getStringExtra("merchantId"));

		// With user_id set, the apply button opens the sign-up form rather than the login screen.
		details.findViewById(R.id.activity_activities_details_apply).performClick();
		intent = next(details, ActivitiesApplyDetailActivity.class);
		final ActivitiesApplyDetailActivity apply = Robolectric.buildActivity(ActivitiesApplyDetailActivity.class, intent).setup().get();
		assertTrue(screenText(apply).contains("13800000000"));
		// The success answer for sign-up is written only now, just before the form's button is
		// pressed.
		answer("activity_addDraw", "{\"rescode\":\"0000\"}");
		apply.findViewById(R.id.activity_activities_apply_details_btn).performClick();
		waitUntil(() -> apply.isFinishing());
		assertEquals("13800000000", JSON.parseObject(lastRequest("activity_addDraw")).getString("phone"));
		assertEquals("12", JSON.parseObject(lastRequest("activity_addDraw")).getString("activityId"));
		intent = next(apply, ActivitiesApplyCompleteActivity.class);

		// Clears the log so the OnekeyShare entry found below can only come from this screen's
		// share button.
		ShadowLog.clear();
		final ActivitiesApplyCompleteActivity done = Robolectric.buildActivity(ActivitiesApplyCompleteActivity.class, intent).setup().get();
		// Every poll clicks share again, and the wait ends once any OnekeyShare log exists.
		waitUntil(() -> {
			done.findViewById(R.id.activities_apply_complete_share).performClick();
			return !ShadowLog.getLogsForTag("OnekeyShare").isEmpty();
		});
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("http://x/staticHtml/activity/12/12_activityDetail.html"));
		// Removes the saved phone so later tests do not see it.
		SharedPreferenceUtil.removeString(RuntimeEnvironment.getApplication(), "mPhone");
	}

	@Test
	public void listFailureAndEmptyStates() throws Exception {
		// A non-"0000" rescode makes the list screen show the failure toast.
		answer("activity_getActivityList", "{\"rescode\":\"0001\",\"resdesc\":\"x\"}");
		Robolectric.buildActivity(ActivitiesActivity.class).setup();
		waitUntil(() -> "数据获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

		// An empty activityList shows the no-content view and hides the pull list.
		answer("activity_getActivityList", "{\"rescode\":\"0000\",\"activityList\":[]}");
		final ActivitiesActivity empty = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		waitUntil(() -> empty.findViewById(R.id.activity_no_content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.activities_list_pull).getVisibility());

		// the title's right button asks for login first
		empty.getTemplateButtonRight().performClick();
		// user_id is still "" from setUp, so the right button starts LoginActivity for a result.
		nextForResult(empty, LoginActivity.class);
	}

	@Test
	public void failedNextPageIsRequestedAgainOnTheNextPull() throws Exception {
		final ActivitiesActivity list = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.activities_list);
		// The first page comes from setUp's one-row answer.
		waitUntil(() -> lv.getAdapter().getCount() == 1);

		answer("activity_getActivityList", "{\"rescode\":\"0001\",\"resdesc\":\"x\"}");
		// Calls the footer refresh directly instead of dragging; this request gets the failure
		// answer.
		list.onFooterRefresh(null);
		waitUntil(() -> "数据获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

		answer("activity_getActivityList", "{\"rescode\":\"0000\",\"activityList\":[{\"activityId\":\"13\","
				+ "\"activityName\":\"夜宵节\",\"imageUrl\":\"\",\"drawPeople\":\"1\",\"joinIs\":\"0\"}]}");
		list.onFooterRefresh(null);
		// The retry appends 夜宵节 to the one existing row, giving 2 rows.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		// The retried request still asks for page "2", so the failed attempt did not move the page
		// on.
		assertEquals("2", JSON.parseObject(lastRequest("activity_getActivityList")).getString("page"));
	}

	@Test
	public void detailButtonFollowsStateAndJoin() throws Exception {
		// One intent holding only the activity id serves every details screen and the sign-up form
		// below.
		Intent intent = new Intent().putExtra("activityId", "12");
		// not logged in: applying asks for login
		final ActivitiesDetailsActivity guest = Robolectric.buildActivity(ActivitiesDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(guest).contains("我要报名"));
		guest.findViewById(R.id.activity_activities_details_apply).performClick();
		nextForResult(guest, LoginActivity.class);

		// joined: the button cancels, and the server's answer is shown
		FlyApplication.user_id = "42";
		answer("activity_getActivityDetail", DETAIL.replace("\"joinIs\":\"0\"", "\"joinIs\":\"1\""));
		answer("activity_deleteActivityByCustomerId", "{\"rescode\":\"0000\",\"resdesc\":\"已取消\"}");
		final ActivitiesDetailsActivity joined = Robolectric.buildActivity(ActivitiesDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(joined).contains("我要取消"));
		// Switched back to joinIs 0 before cancelling, so the reloaded details show "我要报名". The
		// wait below needs both that text and the toast.
		answer("activity_getActivityDetail", DETAIL);
		joined.findViewById(R.id.activity_activities_details_apply).performClick();
		waitUntil(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()) && screenText(joined).contains("我要报名"));
		assertEquals("12", JSON.parseObject(lastRequest("activity_deleteActivityByCustomerId")).getString("activityId"));

		// ended
		answer("activity_getActivityDetail", DETAIL.replace("\"state\":\"3\"", "\"state\":\"4\""));
		// State "4" makes the details screen show "已结束".
		final ActivitiesDetailsActivity over = Robolectric.buildActivity(ActivitiesDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(over).contains("已结束"));

		// a refused sign-up shows the server's message and stays on the form
		answer("activity_addDraw", "{\"rescode\":\"0102\",\"resdesc\":\"名额已满\"}");
		// The sign-up form is built with the details intent, so it has activity 12.
		final ActivitiesApplyDetailActivity apply = Robolectric.buildActivity(ActivitiesApplyDetailActivity.class, intent).setup().get();
		apply.findViewById(R.id.activity_activities_apply_details_btn).performClick();
		waitUntil(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
		// A refused sign-up leaves the form open.
		assertTrue(!apply.isFinishing());
	}
}
