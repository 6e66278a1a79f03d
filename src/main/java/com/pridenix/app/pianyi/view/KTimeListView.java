/*
 * Shows point records, each a gain or a loss, grouped by day, and asks its listener for the next
 * page when scrolling stops on the last row. setListData keeps the first page's content list and
 * appends later pages to it. Each time it does, disposeList rebuilds mList, one map of display
 * strings per record, and the private adapter turns those maps into row views. The adapter keeps
 * every row view it builds in mapViews and moves earlier views into reserveMapViews when a new
 * batch starts; it does not reuse convertView. hasData, set by the caller, decides whether
 * reaching the bottom may ask for another page.
 */
package com.pridenix.app.pianyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.beans.IntegraContent;
import com.pridenix.app.pianyi.beans.IntegralVo;
import com.pridenix.app.pianyi.util.KTimeListUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KTimeListView extends ListView implements AbsListView.OnScrollListener {
	
	private static final String FIRST = "first";

	/**
	 * Row types: disposeList uses jia for records whose type is "1" and jian for all others, which
	 * getView paints red.
	 */
	private static final String TYPE_JIAN = "jian";

	private static final String TYPE_JIA = "jia";

	private static final String TYPE = "type";

	private static final String INTEGRAL = "integral";

	/**
	 * Serves both as the map key and as the marker value that stands in for a repeated day.
	 */
	private static final String TIME = "time";

	private static final String TITLE = "title";

	private Context mContext;
	
	private KTimeListAdapter mAdapter;
	
	private List<IntegraContent> mContent;
	
	private IntegralVo mIntegralVo;
	
	private List<Map<String, Object>> mList;
	
	private OnBottomRefreshListener mOnBottomRefresh;
	
	/**
	 * Scratch value rewritten by each row getView builds.
	 */
	private String oldTime;
	
	/**
	 * Starts true, so the bottom refresh fires until the caller reports that no more pages exist.
	 */
	private boolean hasData=true;

	public KTimeListView(Context context) {
		super(context);
		init();
	}

	public KTimeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KTimeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		mContext = getContext();

		mAdapter = new KTimeListAdapter();

		mList = new ArrayList<Map<String, Object>>();

		setAdapter(mAdapter);
		setDividerHeight(0);
		setDivider(null);
		setOnScrollListener(this);

	}

	public void setListData(IntegralVo integralVo) {

		// Content already present means this is a later page, which is appended rather than
		// replacing what is shown.
		if (mContent != null && mContent.size() > 0) {

			if (mContent != null && mContent.size() > 0) {
				// addAll writes into the list object taken from the first page's result, so that
				// result grows too.
				List<IntegraContent> oldList = integralVo.getResult()
						.getContent();
				if (oldList != null && oldList.size() > 0) {
					mContent.addAll(oldList);
					disposeList();
					// Only mapViews is replaced: setMapViews moves the old views into
					// reserveMapViews, and because the new map is empty, getView rebuilds every
					// row.
					mAdapter.setMapViews(new HashMap<Integer, View>());
					mAdapter.notifyDataSetChanged();
				}

			}

		} else {
			mIntegralVo = integralVo;
			if (mIntegralVo != null && mIntegralVo.getResult() != null) {
				mContent = mIntegralVo.getResult().getContent();
				disposeList();
				// Must come before setMapViews, which may copy views into reserveMapViews and
				// needs it to be non-null.
				mAdapter.setReserveMapViews(new HashMap<Integer, View>());
				mAdapter.setMapViews(new HashMap<Integer, View>());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void setHasData(boolean has){
		this.hasData=has;
	}

	private void disposeList() {

		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		for (int i = 0; i < mContent.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();

			IntegraContent content = mContent.get(i);

			// Only index 0 is flagged; getView gives that row its own image.
			if (i == 0) {
				map.put(FIRST, true);
			} else {
				map.put(FIRST, false);
			}

			map.put(TITLE, content.getActionName());

			String createTime = KTimeListUtil.formatTime(mContent.get(i)
					.getCreateDate());

			map.put(TIME, createTime);

			// 同一天已出现过的条目不再显示日期
			if (contains(mList, createTime.split(" ")[0])) {
				// The day is the text of createTime before the first space. If an earlier row
				// already shows that day, this row stores the marker instead, for example rows 0
				// and 1 on one day and row 2 on another: rows 0 and 2 keep their times and row 1
				// gets the marker.
				map.put(TIME, "time");
			}

			if (mContent.get(i).getType().equals("1")) {

				map.put(INTEGRAL, "+" + content.getIntegral());
				map.put(TYPE, TYPE_JIA);

			} else {
				map.put(INTEGRAL, "-" + content.getIntegral());
				map.put(TYPE, TYPE_JIAN);
			}

			mList.add(map);

		}

	}

	/**
	 * Skips rows that hold the "time" marker and compares the full date part of dated rows.
	 */
	private boolean contains(List<Map<String, Object>> list,
			String day) {

		boolean found = false;

		for (int i = 0; i < list.size(); i++) {

			String mapCreateDay = (String) list.get(i).get(TIME);

			if (!mapCreateDay.equals(TIME)) {
				String createDay = mapCreateDay.split(" ")[0];

				if (createDay.equals(day)) {
					return true;
				}
			}
		}

		// Returned when no dated row matches, which includes the empty list seen for row 0.
		return found;
	}
	
	private class KTimeListAdapter extends BaseAdapter {

		/**
		 * Views built for the current data, keyed by position; its size against getCount decides
		 * whether getView may still build rows.
		 */
		private Map<Integer, View> mapViews;
		/**
		 * Views from earlier batches, used as a fallback when mapViews has no entry for a
		 * position.
		 */
		private Map<Integer, View> reserveMapViews;

		public void setReserveMapViews(Map<Integer, View> mapView) {
			reserveMapViews = mapView;
		}

		public void setMapViews(Map<Integer, View> map) {

			if (mapViews != null && mapViews.size() > 0) {
				reserveMapViews.putAll(mapViews);
			}

			mapViews = map;

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the source record, not the display map that getView reads.
			return mContent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled, so the list takes no clicks.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View itemView = null;

			// While fewer views are cached than there are rows, missing positions are built; once
			// every position is cached, rows only come from the maps.
			if (mapViews.size() < getCount()) {

				if (!mapViews.containsKey(position)) {

					itemView = View.inflate(mContext, R.layout.ktimelist_item,
							null);

					LinearLayout left_time = (LinearLayout) itemView
							.findViewById(R.id.left_time);
					TextView show_month = (TextView) itemView
							.findViewById(R.id.show_month);
					TextView show_day = (TextView) itemView
							.findViewById(R.id.show_day);

					ImageView imageView = (ImageView) itemView
							.findViewById(R.id.image);

					TextView title = (TextView) itemView
							.findViewById(R.id.title);

					TextView title_down_time = (TextView) itemView
							.findViewById(R.id.down_title_time);

					TextView integral = (TextView) itemView
							.findViewById(R.id.integral);

					Map<String, Object> map = mList.get(position);

					String titleStr = (String) map.get(TITLE);
					String time = (String) map.get(TIME);
					String integralStr = (String) map.get(INTEGRAL);
					String type = (String) map.get(TYPE);

					// Every map from disposeList holds FIRST, so the unboxing here has a value.
					boolean isFirst = (Boolean) map.get(FIRST);

					if (type.equals(TYPE_JIAN)) {
						// Opaque red in ARGB for losses; gains keep the layout's text color.
						integral.setTextColor(0xffff0000);
					}

					// Dated rows after the first get the second image; rows with the marker get
					// neither.
					if (isFirst) {
						imageView
								.setBackgroundResource(R.drawable.mypoints_img_1);
					} else if (!time.equals("time")) {
						imageView
								.setBackgroundResource(R.drawable.mypoints_img_2);
					}

					// oldTime holds this row's own date, also for a row with the marker.
					oldTime = KTimeListUtil.formatTime(mContent.get(position)
							.getCreateDate());

					// The date column is made visible only on the row that starts a day.
					if (!time.equals(TIME)) {
						left_time.setVisibility(View.VISIBLE);
					}

					title.setText(titleStr);
					integral.setText(integralStr);
					title_down_time.setText(oldTime);
					// The part after the second dash is the day, and the part between the dashes is
					// the month.
					show_day.setText(oldTime.split("-")[2].split(" ")[0]);
					show_month.setText(oldTime.split("-")[1] + "月");

					// Keeping the view means each position is inflated once per batch.
					mapViews.put(position, itemView);

				} else {
					itemView = mapViews.get(position);
					if (itemView == null) {
						itemView = reserveMapViews.get(position);
					}
				}
			} else {

				// A view from the current batch takes priority over a reserved one for the same
				// position.
				itemView = mapViews.get(position);
				if (itemView == null) {
					itemView = reserveMapViews.get(position);
				}
			}

			return itemView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastVisiableItem = view.getLastVisiblePosition();

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// For example, with 20 rows and row 19 the last visible one, stopping the scroll calls
			// onRefresh, but only if a listener is set and hasData is true.
			if (lastVisiableItem == (view.getCount() - 1)
					&& mOnBottomRefresh != null&& hasData) {
				mOnBottomRefresh.onRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Receives the bottom-reached callback; without it, scrolling to the end does nothing.
	 */
	public void setOnBottomRefreshListener(OnBottomRefreshListener l) {
		mOnBottomRefresh = l;
	}

	public interface OnBottomRefreshListener {
		public void onRefresh(KTimeListView kTimeListView);
	}

}
