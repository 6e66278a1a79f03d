/*
 * Lists coupons from a JSON array passed as the intent's "content" extra, and opens
 * CouponDetailsActivity for the tapped one. onCreate parses the string once into arr, which both
 * the adapter and the click listener index by list position. The tap forwards the item's
 * "couponId" and its "state" to the detail screen.
 */
package com.pridenix.app.pianyi.hotAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

public class CouponListActivity extends AbstractActivity {

	private ListView lv;
	private String content;
	private JSONArray arr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("优惠券列表");
		templateButtonRight.setVisibility(View.GONE);
		// Reuses the activities list layout, which supplies the ListView with id lv.
		setContentView(R.layout.activity_hot_ad_activities_list);
		

		this.content = this.getIntent().getStringExtra("content");
		
		
		arr = JSONArray.parseArray(content);
		lv = (ListView) findViewById(R.id.lv);
		
		lv.setAdapter(new MyAdapter());
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject obj = arr.getJSONObject(position);
				Intent intent = new Intent(CouponListActivity.this, CouponDetailsActivity.class);
				intent.putExtra("couponId", obj.getString("couponId"));
				// getIntValue gives a primitive int, 0 when "state" is missing, so the detail
				// screen always receives an int extra.
				intent.putExtra("state", obj.getIntValue("state"));
				CouponListActivity.this.startActivity(intent);
				
			}

		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null array (nothing parsed) or an empty one gives zero rows, which keeps getView
			// from indexing arr.
			if (arr == null || arr.size() <= 0) {
				return 0;
			}
			return arr.size();
		}

		@Override
		public Object getItem(int position) {

			if (arr == null || arr.size() <= 0) {
				return null;
			}

			return arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				// Inflate only when there is no view to recycle. A reused view carries its holder
				// in its tag.
				convertView = View.inflate(CouponListActivity.this, R.layout.item_personcenter_mycoupon, null);
				holder = new ViewHolder();
				holder.datetime = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_date);
				holder.name = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_name);
				holder.desc = (TextView) convertView.findViewById(R.id.personcenter_mycoupon_item_desc);
				holder.check = (ImageButton) convertView.findViewById(R.id.mycoupon_listcoupon_checked);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
				
			}
			JSONObject obj = arr.getJSONObject(position);
			
			holder.name.setText(obj.getString("merchantName"));
			// Shows the validity range as begin-end, so "A" and "B" become "A-B". A missing field
			// appears as the text "null" in the concatenation.
			holder.datetime.setText(obj.getString("validBeginTime") + "-" + obj.getString("validEndTime"));
			holder.desc.setText(obj.getString("couponName"));

			return convertView;
		}
	}

	/**
	 * Cached child views of one coupon row.
	 */
	class ViewHolder {
		TextView datetime;
		TextView name;
		TextView desc;
		ImageButton check;
	}
}
