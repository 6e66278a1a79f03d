/*
 * Builds and shows a three-wheel dialog for picking a reservation date, a half-hour time slot and
 * a party size, then writes the choice into three caller-given TextViews. showTimeSelect fills
 * each ScrollerNumberPicker with generated lists and defaults. The confirm button checks that a
 * pick on the first listed date lies after the current time, then copies the texts and dismisses.
 * A static handler forwards REFRESH_VIEW messages to the listener held in the static
 * onSelectingListener field.
 */
package com.pridenix.app.pianyi.reservationSeat.timeutils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.eatsaysolidsay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择工具类
 */
public class TimeUtils {

	private static final int REFRESH_VIEW = 0x001;
	private static int dateIndex = -1, weeekIndex = -1, timeIndex = -1,
			personIndex = -1;
	/**
	 * Static, so one listener is shared by every TimeUtils instance and by the handler.
	 */
	private static OnSelectingListener onSelectingListener;

	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			}
		};
	};

	/**
	 * 弹出时间选择框
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void showTimeSelect(Context context, final TextView dateText,
			final TextView timeText, final TextView numText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();
		View view = View.inflate(context, R.layout.order_time, null);
		final ScrollerNumberPicker date = (ScrollerNumberPicker) view
				.findViewById(R.id.date);
		final ScrollerNumberPicker time = (ScrollerNumberPicker) view
				.findViewById(R.id.time);
		final ScrollerNumberPicker person = (ScrollerNumberPicker) view
				.findViewById(R.id.person);
		TextView but_confirm = (TextView) view.findViewById(R.id.dia_but);
		TextView but_cancel = (TextView) view.findViewById(R.id.dia_cancel);

		// 日期
		final ArrayList<String> dateList = new ArrayList<String>();
		// Twenty consecutive days are listed.
		int addDay = 20;
		ArrayList<String> weekList = new ArrayList<String>();
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar c3 = Calendar.getInstance();

		for (int i = 0; i < addDay; i++) {
			Date newdate = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String dateform;
			// 23:30 以后从明天开始
			if (newdate.getHours() == 23 && newdate.getMinutes() >= 30) {
				dateform = df.format(new Date(newdate.getTime() + (i+1) * 24 * 60
						* 60 * 1000));
				c3.setTime(new Date(newdate.getTime() + (i+1) * 24 * 60 * 60 * 1000));
			}else{
				dateform = df.format(new Date(newdate.getTime() + i * 24 * 60
						* 60 * 1000));
				c3.setTime(new Date(newdate.getTime() + i * 24 * 60 * 60 * 1000));
			}
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes week from
			// 周日 at 0.
			int day = c3.get(Calendar.DAY_OF_WEEK);
			day = day - 1;
			weekList.add(week[day]);
			// Each entry is "yyyy-MM-dd", a space and the weekday, and the confirm check compares
			// whole entries against dateList.get(0).
			dateList.add(dateform + " " + weekList.get(i));
		}
		date.setData(dateList);
		date.setDefault(0);
		date.setOnSelectListener(new OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
			}
		});

		// 时间
		ArrayList<String> timeList = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				// The break at i=2, j=4 stops after hour 23, giving 48 slots from 00:00 to 23:30.
				if (i != 2 || j != 4) {
					timeList.add(i + "" + j + ":" + "00");
					timeList.add(i + "" + j + ":" + "30");
				} else {
					break;
				}
			}
		}
		time.setData(timeList);
		// Index 36 is 18:00, since there are two slots per hour.
		time.setDefault(36);

		// 人数
		final ArrayList<String> personList = new ArrayList<String>();
		for (int i = 1; i < 16; i++) {
			personList.add(i + "人");
		}
		person.setData(personList);
		// Index 3 selects "4人" from the 1人 to 15人 list.
		person.setDefault(3);

		alertDialog.setView(view);
		alertDialog.show();

		but_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				String[] arg = time.getSelectedText().toString().split(":");
				// After 23:30 the first date is tomorrow, so the hour drops to 0 while the minute
				// is kept; at 23:40, 00:00 is rejected (0 == 0 but 0 > 40 fails) and 01:00 passes.
				if (hour == 23 && minute >= 30) {
					hour = 0;
				}
				if (date.getSelectedText().toString()
						.equals(dateList.get(0))) {
					// A pick on the first date must be strictly later than now; at 14:10, 14:00 is
					// rejected and 14:30 passes (equal hour, 30 > 10).
					if (Integer.parseInt(arg[0]) > hour
							|| (Integer.parseInt(arg[0]) == hour && Integer
									.parseInt(arg[1]) > minute)) {
						dateText.setText(date.getSelectedText().toString());
						timeText.setText(time.getSelectedText().toString());
						numText.setText(person.getSelectedText().toString());
						alertDialog.dismiss();
					} else {
						Toast.makeText(context, "所选时间不能小于等于当前时间,请重新选择",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any later date is accepted without a time check.
					dateText.setText(date.getSelectedText().toString());
					timeText.setText(time.getSelectedText().toString());
					numText.setText(person.getSelectedText().toString());
					alertDialog.dismiss();
				}
			}
		});

		but_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Assigns the shared static listener.
	 */
	public void setOnSelectingListener(final OnSelectingListener onSelecting) {
		this.onSelectingListener = onSelecting;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

}
