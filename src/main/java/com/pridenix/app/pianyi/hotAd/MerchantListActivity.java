/*
 * Shows merchants from a JSON array passed as the intent's "content" extra, and opens
 * MerchantDetailsActivity for the tapped one. onCreate copies the parsed array into the list
 * field, which the adapter and the item-click listener both index by position. For each row,
 * getView fills in the name, the area and category, the average spend, service icons and a star
 * rating image. It also loads a shop image through FinalBitmap. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.pridenix.app.pianyi.hotAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MerchantListActivity extends AbstractActivity {

	private ListView lv;
	private FinalBitmap fb;

	/**
	 * Items copied out of the parsed array. After onCreate this is never null: it stays empty when
	 * the extra is missing or the array is empty, which gives zero rows.
	 */
	private ArrayList<JSONObject> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		titleView.setText("商家列表");
		setContentView(R.layout.activity_merchant_list_hot_ad);
		
		// Created before the adapter is attached, because getView loads each shop image through
		// it.
		fb = FinalBitmap.create(this);
		String jsonContent = this.getIntent().getStringExtra("content");

		list = new ArrayList<JSONObject>();
		JSONArray arr = JSONArray.parseArray(jsonContent);
		if (arr != null && arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				list.add(arr.getJSONObject(i));
			}
		}

		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MyAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The merchant's "ownerId" is what the detail screen receives as "merchantId".
				String merchantId = list.get(position).getString("ownerId");
				Intent i = new Intent(MerchantListActivity.this,
						MerchantDetailsActivity.class);
				i.putExtra("merchantId", merchantId);
				MerchantListActivity.this.startActivity(i);
			}
		});

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(MerchantListActivity.this,
						R.layout.item_food_mearchlist, null);

				holder = new ViewHolder();
				holder.catygory = (TextView) convertView
						.findViewById(R.id.food_mearchilist_item_catagory);
				holder.image = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.food_mearchilist_item_name);
				holder.money = (TextView) convertView
						.findViewById(R.id.food_mearchilist_item_money);
				holder.road = (TextView) convertView
						.findViewById(R.id.food_mearchilist_item_road);
				holder.star = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_star);
				holder.pic1 = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_pic1);
				holder.pic2 = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_pic2);
				holder.pic3 = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_pic3);
				holder.pic4 = (ImageView) convertView
						.findViewById(R.id.food_mearchilist_item_pic4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The category line is the area name plus a space, then the child category. For
			// example, "A" and "B" give "A B", and a missing area gives just "B" with no leading
			// space.
			Object shopareaName = (list.get(position).get("shopAreaName"));
			String sn = "";
			if (null != shopareaName) {
				sn = shopareaName.toString() + " ";
			}
			Object industryClassifyIdChildName = list.get(position).get(
					"industryClassifyIdChildName");
			String icic = "";
			if (null != industryClassifyIdChildName) {
				icic = industryClassifyIdChildName.toString();
			}
			holder.catygory.setText(sn + icic);

			// Prefixes the per-person spend with 人均￥. A missing value appears as "null".
			holder.money.setText("人均￥"
					+ list.get(position).getString("perConsumption"));
			holder.name.setText(list.get(position).getString("ownerName"));
			// The road view and the first icon are hidden for every row.
			holder.road.setVisibility(View.GONE);
			holder.pic1.setVisibility(View.GONE);

			// "0" means the service is offered
			if (list.get(position).getString("provideServiceTakeout")
					.equals("0")) {
				// pic4 follows the takeout flag, pic3 the discount flag and pic2 the order flag.
				// Each branch sets the icon either visible or gone, so a recycled row never keeps
				// the previous merchant's icons.
				holder.pic4.setVisibility(View.VISIBLE);
			} else {
				holder.pic4.setVisibility(View.GONE);
			}
			if (list.get(position).getString("provideServiceDiscount")
					.equals("0")) {
				holder.pic3.setVisibility(View.VISIBLE);
			} else {
				holder.pic3.setVisibility(View.GONE);
			}
			if (list.get(position).getString("provideServiceOrder")
					.equals("0")) {
				holder.pic2.setVisibility(View.VISIBLE);
			} else {
				holder.pic2.setVisibility(View.GONE);
			}
			// Levels "1" to "5" each pick one of five star images. Any other level leaves the
			// image the view already shows, which on a recycled row is the previous merchant's.
			if (list.get(position).getString("level").equals("1")) {
				holder.star.setImageResource(R.drawable.meishi_icon_star1);
			} else if (list.get(position).getString("level").equals("2")) {
				holder.star.setImageResource(R.drawable.lb_startwo_y);
			} else if (list.get(position).getString("level").equals("3")) {
				holder.star.setImageResource(R.drawable.lb_star3_y);
			} else if (list.get(position).getString("level").equals("4")) {
				holder.star.setImageResource(R.drawable.lb_star4_y);
			} else if (list.get(position).getString("level").equals("5")) {
				holder.star.setImageResource(R.drawable.lb_star_y);
			}

			// FlyApplication.DEFAULT_PIC is given as both the loading image and the failed-load
			// image.
			fb.display(holder.image, list.get(position).getString("shopImageUrl"), FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
			return convertView;
		}
	}

	/**
	 * Child views of one merchant row, found once at inflation.
	 */
	class ViewHolder {
		TextView catygory;
		ImageView image;
		TextView name;
		TextView money;
		TextView road;
		ImageView star;
		ImageView pic1, pic2, pic3, pic4;
		ImageView check;
	}
}
