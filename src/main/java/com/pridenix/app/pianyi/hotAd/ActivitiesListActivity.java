/*
 * Shows a list of activities parsed from a JSON array passed in the launching intent's "content"
 * extra, and opens the detail screen for the one tapped. onCreate parses the string once into the
 * arr field. The inner adapter reads arr for the row count and row data, and the item-click
 * listener reads it by position. A row tap and the row's button both end in goActivityDetail,
 * which sends that item's "activityId" to ActivitiesDetailsActivity. Rows are recycled through a
 * ViewHolder stored as each row view's tag.
 */
package com.pridenix.app.pianyi.hotAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.eatsaysolidsay.R;

import net.tsz.afinal.FinalBitmap;

public class ActivitiesListActivity extends AbstractActivity {

	private ListView lv;
	private String content;
	/**
	 * Parsed items, shared by the adapter and the click listener. List position n maps to arr
	 * index n, so both read the same object for a row.
	 */
	private JSONArray arr;
	/**
	 * Created in onCreate before the adapter is attached, because getView loads every row's image
	 * through it.
	 */
	private FinalBitmap fb;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleView.setText("活动");
		templateButtonRight.setVisibility(View.GONE);
		
		
		setContentView(R.layout.activity_hot_ad_activities_list);
		
		this.content = this.getIntent().getStringExtra("content");
		fb = FinalBitmap.create(this);
		arr = JSONArray.parseArray(content);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MyAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject obj = arr.getJSONObject(position);
				goActivityDetail(obj.getString("activityId"));
			}

		});
	}
	
	/**
	 * 跳转到活动详情界面
	 */
	public void goActivityDetail(String activityId) {
		// Builds an explicit intent that carries the id under "activityId". A null id is still put
		// and passed on.
		Intent intent = new Intent();
		intent.putExtra("activityId", activityId);
		intent.setClass(getApplicationContext(),ActivitiesDetailsActivity.class);
		startActivity(intent);
	}

	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null array (nothing parsed) or an empty one yields zero rows, so getView is never
			// asked to index arr.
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
			// The row id is just the position. The click listener uses the position, not this id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflate and look up child views only for a new row. A recycled convertView already
			// carries its ViewHolder as its tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_activity_activities, null);

				holder = new ViewHolder();
				holder.mBtn = (Button) convertView
						.findViewById(R.id.item_activity_activities_apply);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.activity_item_image);
				holder.mName = (TextView) convertView
						.findViewById(R.id.activity_name);
				holder.mArea = (TextView) convertView
						.findViewById(R.id.activity_area);
				holder.mNum = (TextView) convertView
						.findViewById(R.id.person_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Declared final so the button listener below can capture this row's object.
			final JSONObject obj = arr.getJSONObject(position);
			
			fb.display(holder.mImageView, obj.getString("imageUrl"),FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
			holder.mName.setText(obj.getString("activityName"));
			// The count view is hidden, and the button is relabelled 详情 with the sign-up
			// background, on every bind.
			holder.mNum.setVisibility(View.GONE);
			holder.mBtn.setText("详情");
			holder.mBtn.setBackgroundResource(R.drawable.activity_content_btn_signup);
			// A fresh listener is set on each bind, so a recycled row's button opens the item it
			// now shows, not the one it first displayed.
			holder.mBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goActivityDetail(obj.getString("activityId"));
				}
			});
			
			return convertView;
		}

		
	}
	
	/**
	 * Child views of one row, looked up once at inflation and reused on each rebind.
	 */
	class ViewHolder {
		private Button mBtn;
		private ImageView mImageView;
		private TextView mName;
		private TextView mArea;
		private TextView mNum;
	}

}
