/*
 * Renders history entries as rows that show a type label, the content and a relative date.
 * setHistoryList appends to the internal list and notifies the ListView, and getView reuses row
 * views through a tagged holder. Today's date is read once, when the adapter is built, and
 * compared against each entry's year, month and day.
 */
package com.pridenix.app.pianyi.qr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.pianyi.util.LogUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

	Activity activity;
	LayoutInflater mInflater;
	List<HistoryMessageVo> historyList = new ArrayList<HistoryMessageVo>();
	Calendar calendar = Calendar.getInstance();
	int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Calendar.MONTH counts from zero, so adding one gives 1 for January.
	 */
	int monthNow = (calendar.get(Calendar.MONTH) + 1);
	int yearNow = calendar.get(Calendar.YEAR);

	public HistoryListAdapter(Activity act) {
		this.activity = act;
		mInflater = LayoutInflater.from(act);
	}

	public List<HistoryMessageVo> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<HistoryMessageVo> historyList) {
		// Entries are appended, not replaced, so a caller that needs a fresh list must create a
		// new adapter.
		this.historyList.addAll(historyList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder = null;
		// A row view is inflated only when none is recycled. Its three TextViews are stored in the
		// tag so later calls skip findViewById.
		if (convertView == null) {
			viewHolder = new HistoryViewHolder();
			convertView = mInflater.inflate(R.layout.qr_history_list_item1, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.history_content);
			viewHolder.type = (TextView) convertView.findViewById(R.id.history_type);
			viewHolder.time = (TextView) convertView.findViewById(R.id.history_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}

		try {
			String type = (historyList.get(position)).getType();
			String history = (historyList.get(position)).getContent();
			int day = (historyList.get(position)).getDay();
			int month = historyList.get(position).getMonth();
			int year = historyList.get(position).getYear();
			LogUtil.i("=======adapterList=======" + type);
			// Type "1" is labelled as a web address and type "2" as text information.
			if ("1".equals(type)) {
				viewHolder.type.setText("网址");
				viewHolder.content.setText(history);
			} else if ("2".equals(type)) {
				viewHolder.type.setText("文本信息");
				viewHolder.content.setText(history);
			} 
			String date;
			// Within the same year and month, a day gap of 0, 1 or 2 gives today, yesterday or the
			// day before; with today the 15th, an entry on day 13 gives "前天". Any other gap,
			// including one across a month boundary, falls back to month and day. Entries from
			// another year also show the year.
			if (year == yearNow) {
				if (month == monthNow) {
					if (( dayNow - day ) == 0) {
						date = "今天";
					} else if (1 == (dayNow - day)) {
						date = "昨天";
					} else if (2 == (dayNow - day)){
						date = "前天";
					} else {
						date = month+"月"+day+"日";
					}
				} else {
					date = month+"月"+day+"日";
				}
			} else {
				date = year+"年"+month+"月"+day+"日";
			}
			viewHolder.time.setText(date);
			LogUtil.i("=======adapter=======" + viewHolder.content.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class HistoryViewHolder{
		public TextView type;
		public TextView content;
		public TextView time;
	}
}
