package com.pridenix.app.pianyi.reservationSeat;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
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
		FlyApplication.user_id = "u1";
	}

	@After
	public void tearDown() {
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
		seat.findViewById(R.id.choose_time_layout).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ScrollerNumberPicker) picker.findViewById(R.id.date)).setDefault(1);
		((ScrollerNumberPicker) picker.findViewById(R.id.person)).setDefault(1);
		picker.findViewById(R.id.dia_but).performClick();
		String day = ((TextView) seat.findViewById(R.id.order_date)).getText().toString();
		assertEquals("18:00", ((TextView) seat.findViewById(R.id.order_time)).getText().toString());
		assertEquals("2人", ((TextView) seat.findViewById(R.id.order_num)).getText().toString());
		((EditText) seat.findViewById(R.id.user_firstname)).setText("王");
		seat.findViewById(R.id.commit_order).performClick();
		waitUntil(() -> seat.isFinishing());
		String sent = lastRequest("seatOrder_saveSeatOrderByCustomerId");
		assertTrue(sent, sent.contains("\"seatTime\":\"" + day.substring(0, 10) + " 18:00:00\"")
				&& sent.contains("\"seatPeople\":\"2\"") && sent.contains("\"customerId\":\"u1\""));
		Intent next = shadowOf(seat).getNextStartedActivity();
		final ReservationSeatResultActivity result = Robolectric.buildActivity(ReservationSeatResultActivity.class, next).setup().get();
		String text = screenText(result);
		assertTrue(text, text.contains("老王烧烤") && text.contains("2人") && text.contains("18:00") && text.contains("王"));
		result.findViewById(R.id.cancle_order_btn).performClick();
		((DialogOfSetting) ShadowDialog.getLatestDialog()).mSure.performClick();
		waitUntil(() -> result.isFinishing());
		assertTrue(lastRequest("seatOrder_updateSeatOrderCancelById").contains("\"seatId\":\"s5,\""));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}
}
