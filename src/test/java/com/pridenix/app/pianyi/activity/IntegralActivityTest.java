/*
 * Checks the points history screen against canned server replies in three cases: reached from the
 * me tab while logged in, opened when the reply has no records, and paged by a refresh after the
 * first page. Setup answers the home and profile requests the me tab makes. It also clears the
 * static HomeActivity.sFragmentData, which would otherwise keep its content across tests. Teardown
 * waits for pending background tasks and then logs out.
 */
package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.personCenter.PersonCenterFragmentTest;
import com.pridenix.app.pianyi.view.KTimeListView;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: points, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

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
	}

	@Test
	public void pointsFromTheMeTabShowTheRecords() throws Exception {
		// The test expects type "1" records to show with a plus sign and type "2" records with a
		// minus sign, so the 10 and the 5 here appear as +10 and -5.
		answer("queryCounts_getHistoryIntegral", "{\"rescode\":\"0000\",\"result\":{\"content\":["
				+ "{\"actionName\":\"每日签到\",\"createDate\":\"1700000000000\",\"integral\":\"10\",\"type\":\"1\"},"
				+ "{\"actionName\":\"兑换礼品\",\"createDate\":\"1700100000000\",\"integral\":\"5\",\"type\":\"2\"}]}}");
		HomeActivity home = PersonCenterFragmentTest.openMeTabLoggedIn();
		home.findViewById(R.id.bt_currentcore).performClick();
		final IntegralActivity points = follow(home, IntegralActivity.class);
		waitUntil(() -> screenText(points).contains("每日签到"));
		String text = screenText(points);
		assertTrue(text, text.contains("当前积分：120") && text.contains("+10") && text.contains("兑换礼品")
				&& text.contains("-5"));
		// The history request carries the ucenter id 70 that the logged-in me tab helper leaves
		// behind.
		assertTrue(lastRequest("queryCounts_getHistoryIntegral").contains("\"ucenterId\":\"70\""));
	}

	@Test
	public void answerWithoutRecordsShowsTheNoDataText() throws Exception {
		// Setting the ucenter id directly lets the screen be built without going through login
		// first.
		FlyApplication.ucenterId = "70";
		// A reply with no result object and a reply with an empty content list must both end with
		// the no-data view visible.
		answer("queryCounts_getHistoryIntegral", "{\"rescode\":\"0000\"}");
		final IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		waitUntil(() -> points.findViewById(R.id.integral_no_data).getVisibility() == View.VISIBLE);

		answer("queryCounts_getHistoryIntegral", "{\"rescode\":\"0000\",\"result\":{\"content\":[]}}");
		final IntegralActivity empty = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		waitUntil(() -> empty.findViewById(R.id.integral_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void loadingMoreWithoutAnAnswerSaysThereIsNoMore() throws Exception {
		FlyApplication.ucenterId = "70";
		answer("queryCounts_getHistoryIntegral", "{\"rescode\":\"0000\",\"result\":{\"content\":["
				+ "{\"actionName\":\"每日签到\",\"createDate\":\"1700000000000\",\"integral\":\"10\",\"type\":\"1\"}]}}");
		final IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		waitUntil(() -> screenText(points).contains("每日签到"));

		// A body of null means the next page brings no answer, and the screen must then toast that
		// there is no more data.
		answer("queryCounts_getHistoryIntegral", "null");
		// Calling onRefresh with the list view asks for the next page, so the request after the
		// first load carries pageNumber 2.
		points.onRefresh((KTimeListView) points.findViewById(R.id.integral_list));
		waitUntil(() -> "已经没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("queryCounts_getHistoryIntegral").contains("\"pageNumber\":\"2\""));
	}
}
