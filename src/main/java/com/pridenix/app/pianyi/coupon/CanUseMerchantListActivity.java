/*
 * Sets the title and layout for a merchant list screen and looks up its pull-to-refresh container
 * and list view. The inner adapter holds a replaceable list of ActivityVo items. It counts and
 * returns those items by position, and it uses the position itself as the item id. Its getView
 * only inflates a new row or reuses a recycled one, through a holder stored in the row's tag, and
 * returns it.
 */
package com.pridenix.app.pianyi.coupon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.ActivityVo;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 可用商家列表<br>
 */
public class CanUseMerchantListActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * This is a page counter that starts at 1. Nothing in this class changes it.
	 */
	private int pageNow = 1;
	private PullToRefreshView pullView;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("可用商家列表");
		setContentView(R.layout.activity_can_use_merchant_list);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// These two views are looked up after setContentView because findViewById can only find
		// views in the inflated layout.
		pullView = (PullToRefreshView) findViewById(R.id.activity_can_use_merchant_list_pull);
		lv = (ListView) findViewById(R.id.activity_can_use_merchant_list);
	}

	@Override
	public void onClick(View v) {
		
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * The list starts empty, so getCount returns 0 until setmActivityList supplies items.
		 */
		List<ActivityVo> mActivityList = new ArrayList<ActivityVo>();
		/**
		 * The image loader and the placeholder bitmap are created once for each adapter instance,
		 * not once per row.
		 */
		private FinalBitmap fb = FinalBitmap.create(getApplicationContext());
		private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.index_hot_item);

		public List<ActivityVo> getmActivityList() {
			return mActivityList;
		}

		/**
		 * This only replaces the reference and does not call notifyDataSetChanged. The caller must
		 * notify the adapter before the list view shows the new items.
		 */
		public void setmActivityList(List<ActivityVo> mActivityList) {
			this.mActivityList = mActivityList;
		}

		@Override
		public int getCount() {
			return mActivityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mActivityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no recycled row, so a new row is inflated and its
			// child views are cached in the holder. Otherwise the holder is read back from the
			// tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.activity_can_use_merchant_list_item, null);
				holder = new ViewHolder();
				holder.mImageLine = (ImageView) convertView.findViewById(R.id.activity_can_use_merchant_list_item_call);
				holder.mImageLine = (ImageView) convertView.findViewById(R.id.activity_can_use_merchant_list_item_line);
				holder.mTitle = (TextView) convertView.findViewById(R.id.activity_can_use_merchant_list_item_title);
				holder.mContent = (TextView) convertView.findViewById(R.id.activity_can_use_merchant_list_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}
	}

	class ViewHolder {
		private TextView mTitle;
		private TextView mContent;
		private ImageView mImageCall;
		private ImageView mImageLine;
	}
}
