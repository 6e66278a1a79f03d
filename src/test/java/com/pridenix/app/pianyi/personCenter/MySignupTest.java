/*
 * Robolectric tests of the MySignup screen, which lists the logged-in user's draw activities from
 * the activity_getDrawActivityList answer. One path starts at the me tab in HomeActivity and ends
 * in ActivitiesDetailsActivity. The other tests build MySignup directly to check clearing
 * out-of-date entries, select-all and an answer with no activities. setUp stubs the server answers
 * and the static session, and tearDown resets those statics.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.openMeTab;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric, so activities, views, popups, dialogs and toasts work on the JVM without
 * a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MySignupTest {

	/**
	 * Every test starts with user 42 logged in and a list answer holding one activity with id 12,
	 * so each screen has exactly one row to show and click.
	 */
	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		FlyApplication.user_id = "42";
		// sFragmentData is static on HomeActivity, so it is emptied here and in tearDown to keep
		// one test's tab data out of the next.
		HomeActivity.sFragmentData.clear();
		answerEmptyHome();
		// Opening the me tab asks for the user's info before the sign-up entry can be tapped, so
		// this answer is needed too.
		answer("customer_getCustomerInfoById", "{\"rescode\":\"0000\",\"custNikename\":\"小王\",\"icon\":\"\",\"integral\":\"5\"}");
		answer("activity_getDrawActivityList", "{\"rescode\":\"0000\",\"activityList\":[{\"activityId\":\"12\","
				+ "\"activityName\":\"周末品鉴会\",\"imageUrl\":\"\"}]}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		HomeActivity.sFragmentData.clear();
	}

	@Test
	public void meTabOpensMySignupsAndItsDetails() throws Exception {
		HomeActivity home = openMeTab();
		home.findViewById(R.id.bt_my_signup).performClick();

		final MySignup signup = follow(home, MySignup.class);
		// The list is filled after a request, so the test polls until the canned activity name
		// appears rather than asserting at once.
		waitUntil(() -> screenText(signup).contains("周末品鉴会"));
		assertEquals("42", JSON.parseObject(lastRequest("activity_getDrawActivityList")).getString("userId"));
		ListView lv = (ListView) signup.findViewById(R.id.personcenter_mysignup_listview);
		// Row 0 holds the single canned activity, so the details screen must receive that
		// activity's id, 12.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent details = next(signup, ActivitiesDetailsActivity.class);
		assertEquals("12", details.getStringExtra("activityId"));
	}

	@Test
	public void clearingOutOfDateReloadsAndEmptyListShowsText() throws Exception {
		final MySignup signup = Robolectric.buildActivity(MySignup.class).setup().get();
		waitUntil(() -> screenText(signup).contains("周末品鉴会"));

		// Both answers are replaced before any click, so the delete succeeds and the reload after
		// it comes back empty.
		answer("activity_deleteActivityList", "{\"rescode\":\"0000\"}");
		answer("activity_getDrawActivityList", "{\"rescode\":\"0000\",\"activityList\":[]}");
		// The steps only work in this order: the right title button shows a popup, its clear
		// button raises a confirm dialog, and only the dialog's positive button sends the delete.
		signup.getTemplateButtonRight().performClick();
		PopupWindow shown = shadowOf(signup.getApplication()).getLatestPopupWindow();
		shown.getContentView().findViewById(R.id.clearbtn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both conditions are awaited because the toast follows the delete, while the empty text
		// only follows the reload.
		waitUntil(() -> "清除过期的活动成功".equals(ShadowToast.getTextOfLatestToast())
				&& signup.findViewById(R.id.mySignupText).getVisibility() == View.VISIBLE);
		assertEquals("42", JSON.parseObject(lastRequest("activity_deleteActivityList")).getString("userId"));
		assertEquals(View.GONE, signup.findViewById(R.id.personcenter_mysignup_myMessagePull).getVisibility());
	}

	@Test
	public void selectAllKeepsTheSignupsShown() throws Exception {
		final MySignup signup = Robolectric.buildActivity(MySignup.class).setup().get();
		waitUntil(() -> screenText(signup).contains("周末品鉴会"));
		signup.findViewById(R.id.personcenter_mysignup_allselect).performClick();
		assertTrue(screenText(signup).contains("周末品鉴会"));
	}

	@Test
	public void answerWithoutActivitiesShowsTheEmptyText() throws Exception {
		// This answer has no activityList key at all, unlike the empty array above, and must still
		// lead to the empty state.
		answer("activity_getDrawActivityList", "{\"rescode\":\"0000\"}");
		final MySignup signup = Robolectric.buildActivity(MySignup.class).setup().get();
		waitUntil(() -> signup.findViewById(R.id.mySignupText).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, signup.findViewById(R.id.personcenter_mysignup_myMessagePull).getVisibility());
	}
}
