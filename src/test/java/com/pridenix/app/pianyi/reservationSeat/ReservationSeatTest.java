/*
 * Robolectric tests for seat reservations. They cover booking through ReservationSeatActivity's
 * picker dialog, submission to seatOrder_saveSeatOrderByCustomerId, and cancelling from the result
 * screen. They also cover loading an order in ReservationSeatDetails, changing it in
 * ModifyReservationSeat, then cancelling and deleting it. Further cases are the booking rules: a
 * required name, refusal of a past time, a server limit code, the phone returned by another
 * screen, and a login step. Answers are registered on the shared test server before each screen is
 * built, and requests are checked afterwards through lastRequest. The static
 * FlyApplication.user_id is set in setUp, where it becomes the booking's customerId, and cleared
 * in tearDown.
 */
package com.pridenix.app.pianyi.reservationSeat;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.text;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.reservationSeat.timeutils.ScrollerNumberPicker;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReservationSeatTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		// Static session id. The save request sends it as customerId, and an empty value sends the
		// user to the login screen in the third test.
		FlyApplication.user_id = "u1";
	}

	@After
	public void tearDown() {
		// Returns to the logged-out state so later tests do not inherit a session.
		FlyApplication.user_id = "";
	}

	@Test
	public void bookPickTimeSubmitAndCancel() throws Exception {
		answer("seatOrder_saveSeatOrderByCustomerId", "{\"rescode\":\"0000\",\"seatOrderId\":\"s5\"}");
		answer("seatOrder_updateSeatOrderCancelById", "{\"rescode\":\"0000\",\"resdesc\":\"取消成功\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationSeatActivity.class);
		intent.putExtra("ownerId", "7");
		intent.putExtra("ownerName", "老王烧烤");
		final ReservationSeatActivity seat = Robolectric.buildActivity(ReservationSeatActivity.class, intent).setup().get();
		// Opens the time picker dialog. The picker's date, time and person columns are set by
		// index through setDefault.
		seat.findViewById(R.id.choose_time_layout).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ScrollerNumberPicker) picker.findViewById(R.id.date)).setDefault(1);
		((ScrollerNumberPicker) picker.findViewById(R.id.person)).setDefault(1);
		// The first day refuses times already past, as the third test shows, so moving the date to
		// index 1 avoids that check. Person index 1 gives two people, shown as "2人" and sent as
		// seatPeople "2".
		picker.findViewById(R.id.dia_but).performClick();
		// The displayed date's first ten characters, its yyyy-MM-dd part, become the date in
		// seatTime. That part plus " 18:00:00" is what the request must contain.
		String day = text(seat, R.id.order_date);
		assertEquals("18:00", text(seat, R.id.order_time));
		assertEquals("2人", text(seat, R.id.order_num));
		// A name is required. Without one, the commit only shows "请输入姓名".
		setText(seat, R.id.user_firstname, "王");
		seat.findViewById(R.id.commit_order).performClick();
		// The booking screen finishes once the save answer arrives, so the request can be
		// inspected after this wait.
		waitUntil(() -> seat.isFinishing());
		String sent = lastRequest("seatOrder_saveSeatOrderByCustomerId");
		assertTrue(sent, sent.contains("\"seatTime\":\"" + day.substring(0, 10) + " 18:00:00\"")
				&& sent.contains("\"seatPeople\":\"2\"") && sent.contains("\"customerId\":\"u1\""));
		// The screen started after saving is built with its own Intent. That Intent carries the
		// owner name, party size, time and name shown on the result screen.
		Intent next = shadowOf(seat).getNextStartedActivity();
		final ReservationSeatResultActivity result = Robolectric.buildActivity(ReservationSeatResultActivity.class, next).setup().get();
		String text = screenText(result);
		assertTrue(text, text.contains("老王烧烤") && text.contains("2人") && text.contains("18:00") && text.contains("王"));
		// Cancel goes through a DialogOfSetting. Its mSure button confirms the cancellation.
		result.findViewById(R.id.cancle_order_btn).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> result.isFinishing());
		// The seatOrderId from the save answer, s5, is sent back as seatId followed by a comma.
		// The answer's resdesc is then shown as a toast.
		assertTrue(lastRequest("seatOrder_updateSeatOrderCancelById").contains("\"seatId\":\"s5,\""));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailsModifyCancelAndDelete() throws Exception {
		// The key "seatTitme" is used exactly as it is spelled here. The details screen reads its
		// time from this key.
		answer("seatOrder_getSeatOrderbySeatId", "{\"rescode\":\"0000\",\"ownerId\":\"7\",\"ownerName\":\"老王烧烤\","
				+ "\"userName\":\"王\",\"sex\":\"1\",\"phone\":\"13800000000\",\"seatTitme\":\"2030-01-05 18:30\","
				+ "\"seatPeople\":\"4\",\"note\":\"靠窗\",\"operationState\":\"0\"}");
		answer("seatOrder_updateSeatOrderByCustomerById", "{\"rescode\":\"0000\",\"resdesc\":\"修改成功\",\"seatOrderId\":\"s6\"}");
		answer("seatOrder_updateSeatOrderCancelById", "{\"rescode\":\"0000\",\"resdesc\":\"取消成功\"}");
		answer("seatOrder_updateSeatOrderByCustomer", "{\"rescode\":\"0000\",\"resdesc\":\"删除成功\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationSeatDetails.class);
		intent.putExtra("seatId", "s5");
		final ReservationSeatDetails details = Robolectric.buildActivity(ReservationSeatDetails.class, intent).setup().get();
		// operationState "0" is shown as the pending text "订单待处理". The wait ends once the answer
		// has been applied.
		waitUntil(() -> screenText(details).contains("订单待处理"));
		String text = screenText(details);
		// sex "1" is rendered after the name as "王 女士", and seatPeople "4" is rendered as "4人".
		assertTrue(text, text.contains("老王烧烤") && text.contains("2030-01-05 18:30") && text.contains("4人")
				&& text.contains("王 女士") && text.contains("13800000000"));

		// modify: the form opens filled in, the change is sent under the same seat
		details.findViewById(R.id.personcenter_myseatdetail_detmodify).performClick();
		Intent modifyIntent = shadowOf(details).getNextStartedActivity();
		final ModifyReservationSeat modify = Robolectric.buildActivity(ModifyReservationSeat.class, modifyIntent).setup().get();
		// The modify form opens filled in. The date gets its weekday appended, and the time and
		// party size come from the loaded order.
		assertEquals("2030-01-05 周六", text(modify, R.id.order_date));
		assertEquals("18:30", text(modify, R.id.order_time));
		assertEquals("4人", text(modify, R.id.order_num));
		// Submitting a change also asks for confirmation through DialogOfSetting.
		modify.findViewById(R.id.commit_order).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> modify.isFinishing());
		// The change is sent under SeatOrderId s5, taken from the details Intent, not under the s6
		// in the answer. The time gains ":00" seconds, and sex and note are carried over
		// unchanged.
		String sent = lastRequest("seatOrder_updateSeatOrderByCustomerById");
		assertTrue(sent, sent.contains("\"seatTime\":\"2030-01-05 18:30:00\"") && sent.contains("\"seatPeople\":\"4\"")
				&& sent.contains("\"SeatOrderId\":\"s5\"") && sent.contains("\"sex\":\"1\"") && sent.contains("\"note\":\"靠窗\""));
		assertEquals(ReservationSeatResultActivity.class.getName(),
				shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
		// Passes the modify screen's result code back to the details screen. The details screen
		// finishes on that result.
		shadowOf(details).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), null);
		assertTrue(details.isFinishing());

		// cancel, then delete
		final ReservationSeatDetails open = Robolectric.buildActivity(ReservationSeatDetails.class, intent).setup().get();
		waitUntil(() -> screenText(open).contains("订单待处理"));
		open.findViewById(R.id.personcenter_myseatdetail_detcancel).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		// After the cancel answer, the status text becomes "订单已取消". The delete button appears in
		// place of the modify button.
		waitUntil(() -> screenText(open).contains("订单已取消"));
		assertTrue(lastRequest("seatOrder_updateSeatOrderCancelById").contains("\"seatId\":\"s5,\""));
		assertEquals(View.VISIBLE, open.findViewById(R.id.personcenter_myseatdetail_detcancelorder).getVisibility());
		assertEquals(View.GONE, open.findViewById(R.id.personcenter_myseatdetail_detmodify).getVisibility());
		// Deleting also goes through a confirm dialog. The screen finishes and shows the delete
		// answer's resdesc.
		open.findViewById(R.id.personcenter_myseatdetail_detcancelorder).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> open.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingRulesNamePastTimeLimitAndLogin() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationSeatActivity.class);
		intent.putExtra("ownerId", "7");
		intent.putExtra("ownerName", "老王烧烤");
		final ReservationSeatActivity seat = Robolectric.buildActivity(ReservationSeatActivity.class, intent).setup().get();
		String defaultTime = text(seat, R.id.order_time);
		// Without the picker, the default time falls on a whole or half hour.
		assertTrue(defaultTime, defaultTime.endsWith(":00") || defaultTime.endsWith(":30"));
		seat.findViewById(R.id.commit_order).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		// a time already past on the first day is refused
		seat.findViewById(R.id.choose_time_layout).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ScrollerNumberPicker) picker.findViewById(R.id.time)).setDefault(0);
		picker.findViewById(R.id.dia_but).performClick();
		assertEquals("所选时间不能小于等于当前时间,请重新选择", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.dia_cancel).performClick();
		assertEquals(defaultTime, text(seat, R.id.order_time));

		// too many bookings today
		answer("seatOrder_saveSeatOrderByCustomerId", "{\"rescode\":\"1001\"}");
		setText(seat, R.id.user_firstname, "王");
		seat.findViewById(R.id.commit_order).performClick();
		// The save request runs in the background, so the dialog only appears after its answer
		// arrives.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogOfSetting);
		DialogOfSetting limit = (DialogOfSetting) ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, limit.mConfirm.getVisibility());
		limit.mConfirm.performClick();
		assertFalse(seat.isFinishing());

		// the phone comes back from the phone screen
		seat.findViewById(R.id.order_phone).performClick();
		Intent phone = shadowOf(seat).getNextStartedActivity();
		// The phone screen is opened with type "0". Its "phone" result extra is copied into
		// order_phone.
		assertEquals("0", phone.getStringExtra("type"));
		shadowOf(seat).receiveResult(phone, Activity.RESULT_OK, new Intent().putExtra("phone", "13900000000"));
		assertEquals("13900000000", text(seat, R.id.order_phone));

		// logged out: the login opens and nothing is sent until it answers
		FlyApplication.user_id = "";
		answer("seatOrder_saveSeatOrderByCustomerId", "{\"rescode\":\"0000\",\"seatOrderId\":\"s5\"}");
		// The request count is taken before the commit, so any request sent while logged out would
		// show up as a difference.
		int before = ServerTestSupport.server().getRequests().size();
		seat.findViewById(R.id.commit_order).performClick();
		Intent login = next(seat, LoginActivity.class);
		// The main looper is idled, the test sleeps 200 ms, and the looper is idled again. This
		// gives any background request time to reach the server before counting.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, ServerTestSupport.server().getRequests().size());
		// An OK login result keeps the entered phone and leaves the booking screen open.
		shadowOf(seat).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("13900000000", text(seat, R.id.order_phone));
		assertFalse(seat.isFinishing());
	}
}
