/*
 * Demo of two linked lists: the left list shows channels fetched remotely and the right list shows
 * the contents of the selected channel. Both adapters read the shared channel list and the
 * selected-channel index. A left click changes the index and redraws the right list. The async
 * load replaces the channel list and resets the index to zero. The plus and minus buttons on the
 * right rows edit each item's count in place and redraw, so counts live only in the loaded beans.
 */
package com.pridenix.app.pianyi.demo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.ChannelVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

/**
 * <p>
 * Description:双内置listview联动demo
 * </p>
 */
public class ActivityTwoListDemo extends AbstractActivity {

	private ListView lv1;
	private ListView lv2;
	private ArrayList<ChannelVo> list1;
	private LeftAdapter ada1;
	private RightAdapter ada2;

	/**
	 * Index into list1 of the channel whose contents the right list shows; it starts at 0 and is
	 * also read by the right rows' click handlers at click time.
	 */
	private int currentLeftPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("商品选择demo");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_two_list_demo);
		lv1 = (ListView) findViewById(R.id.lv1);
		lv2 = (ListView) findViewById(R.id.lv2);
		ada1 = new LeftAdapter();
		lv1.setAdapter(ada1);
		ada1.notifyDataSetChanged();

		ada2 = new RightAdapter();
		lv2.setAdapter(ada2);
		ada2.notifyDataSetChanged();

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the right list is redrawn; the left list keeps its rows as they are.
				currentLeftPosition = position;
				ada2.notifyDataSetChanged();
			}
		});

		// The adapters are attached first, so both lists show zero rows until the async result
		// arrives.
		getData();
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, ChannelListVo>() {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelList("21610", "1");
			}

			@Override
			public void after(ChannelListVo result) {
				// Only the response code "0000" updates the lists; any other code, and the empty
				// exception handler, leave both lists as they were.
				if (result.getRescode().equals("0000")) {
					list1 = result.getChannelList();
					ada1.notifyDataSetChanged();
					// The index is reset and the right list refreshed only when the first channel
					// has contents; otherwise the previous index is kept.
					if (list1 != null && list1.size() > 0 && list1.get(0).getChannelContentList() != null
							&& list1.get(0).getChannelContentList().size() > 0) {
						currentLeftPosition = 0;
						ada2.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	private class LeftAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null or empty channel list gives zero rows, which keeps getView from reading list1
			// before the data arrives.
			return list1 != null && list1.size() > 0 ? list1.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list1 != null && list1.size() > 0 ? list1.get(position) : list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 vh1 = null;
			if (convertView == null) {
				convertView = View.inflate(ActivityTwoListDemo.this, R.layout.takeout_dishes_left_item, null);
				vh1 = new ViewHolder1();
				vh1.text = (TextView) convertView.findViewById(R.id.takeout_left_item);
				vh1.v = (LinearLayout) convertView.findViewById(R.id.takeout_left_view);
				convertView.setTag(vh1);
			} else {
				vh1 = (ViewHolder1) convertView.getTag();
			}
			vh1.text.setText(list1.get(position).getChannelName());

			return convertView;
		}

	}

	private class RightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Gives 0 when list1 is null or empty, or when the selected channel's content list is
			// null or empty, and otherwise that list's size; for example, with channels holding 3
			// and 0 items, selecting index 1 gives 0 rows.
			return list1 != null && list1.size() > 0 ? list1.get(currentLeftPosition).getChannelContentList() != null
					&& list1.get(currentLeftPosition).getChannelContentList().size() > 0 ? list1
					.get(currentLeftPosition).getChannelContentList().size() : 0 : 0;
		}

		@Override
		public Object getItem(int position) {
			return list1.get(currentLeftPosition).getChannelContentList() != null
					&& list1.get(currentLeftPosition).getChannelContentList().size() > 0 ? list1.get(currentLeftPosition)
					.getChannelContentList().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 vh = null;
			if (convertView == null) {
				convertView = View.inflate(ActivityTwoListDemo.this, R.layout.takeout_dishes_right_item, null);
				vh = new ViewHolder2();
				vh.name = (TextView) convertView.findViewById(R.id.takeout_right_name);
				vh.price = (TextView) convertView.findViewById(R.id.takeout_right_price);
				vh.num = (EditText) convertView.findViewById(R.id.takeout_dishNume);
				vh.jian = (ImageView) convertView.findViewById(R.id.takeout_jian);
				vh.jia = (ImageView) convertView.findViewById(R.id.takeout_jia);
				vh.layout = (LinearLayout) convertView.findViewById(R.id.takeout_numLin);
				vh.tianjia = (ImageView) convertView.findViewById(R.id.takeout_tianjia);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder2) convertView.getTag();
			}
			// Recycled rows are reused across channels, so visibility and texts are reset on every
			// bind.
			vh.jia.setVisibility(View.VISIBLE);
			vh.layout.setVisibility(View.VISIBLE);
			vh.name.setText(list1.get(currentLeftPosition).getChannelContentList().get(position).getContentName());
			vh.price.setText(list1.get(currentLeftPosition).getChannelContentList().get(position).getPrice() + "");
			vh.num.setText(list1.get(currentLeftPosition).getChannelContentList().get(position).getCount() + "");

			// The listeners are replaced on every bind so that a recycled row acts on its current
			// position rather than on the one it was first bound to.
			vh.jia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = list1.get(currentLeftPosition).getChannelContentList().get(position).getCount();
					// The pre-increment stores the old count plus one; for example, 2 becomes 3.
					list1.get(currentLeftPosition).getChannelContentList().get(position).setCount(++count);
					// The redraw rebinds the rows, so the number field shows the updated count.
					ada2.notifyDataSetChanged();
				}

			});
			vh.jian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = list1.get(currentLeftPosition).getChannelContentList().get(position).getCount();
					// Counts are clamped at zero: 1 becomes 0, and 0 stays 0.
					list1.get(currentLeftPosition).getChannelContentList().get(position).setCount(Math.max(count - 1, 0));
					ada2.notifyDataSetChanged();
				}

			});

			return convertView;
		}
	}

	/**
	 * Holds the views found once when a row is inflated, so recycled rows skip findViewById.
	 */
	class ViewHolder1 {
		TextView text;
		LinearLayout v;
	}

	class ViewHolder2 {
		TextView name;
		TextView price;
		EditText num;
		ImageView jian;
		ImageView jia;
		ImageView tianjia;
		LinearLayout layout;

	}
}
