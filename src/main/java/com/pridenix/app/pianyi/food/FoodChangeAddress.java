/*
 * Lets the user set a delivery address by locating the device or by typing one. Typed addresses
 * are kept as history in the private preference file "streetName" under key "name", as one string
 * with a comma before each entry. A history list is built from that string, and each row has a
 * delete icon. Either path returns the address in the "addressname" extra with RESULT_OK and
 * finishes. Locating stops the location client on a non-zero fix, then reverse-geocodes the
 * coordinates and returns only the street. Confirming geocodes the typed text within
 * FlyApplication.locCity, stores the coordinates in FlyApplication, returns the text and adds
 * non-empty text to the history.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换地址页面
 */
public class FoodChangeAddress extends AbstractActivity {

	private MyAdapter adapter;
	private EditText food_changeaddress_edittext;// 编辑框
	private ImageView food_changeaddress_locaddress;// 定位坐标一栏
	private ListView food_changeaddress_listview;// 使用历史地址listview
	private List<String> nameList;// 历史地址数据来源
	/**
	 * The raw history string, with a comma before each entry; it is loaded in getData, appended to
	 * on confirm and rebuilt on delete.
	 */
	private String name = "";
	private SharedPreferences streetName;
	/**
	 * The delete click sends message 0 here instead of refreshing at once, so the list redraws
	 * after the click handler returns; case 0 falls into the empty default.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_foodchangeaddress);
		streetName = getSharedPreferences("streetName", MODE_PRIVATE);
		init();
		getData();
		addListener();
	};

	private void getData() {
		name = "";
		name = streetName.getString("name", "");
		//判断如果name不为空以","隔开；
		if (!name.equals("")) {
			// For ",A,B" the split gives ["", "A", "B"], so the loop starts at index 1 to skip the
			// empty piece before the first comma.
			String[] names = name.split(",");
			for (int i = 1; i < names.length; i++) {
				nameList.add(names[i]);
				
			}
		}
		food_changeaddress_listview.setAdapter(adapter);
	}

	// 初始化
	private void init() {
		titleView.setText("更换地址");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("确定");
		food_changeaddress_edittext = (EditText) findViewById(R.id.food_changeaddress_edittext);
		food_changeaddress_locaddress = (ImageView) findViewById(R.id.food_changeaddress_locaddress);
		food_changeaddress_listview = (ListView) findViewById(R.id.food_changeaddress_listview);
		nameList = new ArrayList<String>();
		adapter = new MyAdapter();
	}

	private void saveLocalName() {

	}

	// 添加监听事件
	private void addListener() {

		// 获取位置按钮

		food_changeaddress_locaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					BaiduLBSSearch.getInstance(FoodChangeAddress.this).location(FoodChangeAddress.this, new BaiduLBSSearch.OnLocationAfter() {
						
						@Override
						public void run(double latitude, double longitude) {
							// A fix of latitude 0 and longitude 0 counts as no fix, so the client
							// is stopped only once real coordinates arrive.
							if(latitude != 0 && longitude != 0 && BaiduLBSSearch.getInstance(FoodChangeAddress.this).mLocClient != null){
								BaiduLBSSearch.getInstance(FoodChangeAddress.this).mLocClient.stop();
							}
							// The same test gates the reverse geocode, so nothing is returned
							// until a non-zero fix is available.
							if(latitude != 0 && longitude != 0 && BaiduLBSSearch.getInstance(FoodChangeAddress.this).mLocClient != null){
								BaiduLBSSearch.getInstance(FoodChangeAddress.this).getLocationByAddress(latitude, longitude, new BaiduLBSSearch.OnGetLocationName() {

									@Override
									public void run(ReverseGeoCodeResult result) {
										Intent rsIntent = new Intent();
										rsIntent.putExtra("addressname", result.getAddressDetail().street);
										setResult(RESULT_OK, rsIntent);
										finish();
									}
								});
							}
						}
					});
			}
		});
		// 确定按钮
		templateRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The typed text is geocoded within the current city, and the coordinates it
				// yields become the app-wide latitude and longitude before the result is set.
				BaiduLBSSearch.getInstance(FoodChangeAddress.this).getAddressLocation(FoodChangeAddress.this, new BaiduLBSSearch.OnLocationAfter() {
					
					@Override
					public void run(double latitude, double longitude) {
						FlyApplication.latitude = latitude;
						FlyApplication.longitude = longitude;
						Intent rsIntent = new Intent();
						rsIntent.putExtra("addressname", food_changeaddress_edittext.getText().toString());
						setResult(RESULT_OK, rsIntent);
						//将填写的地址输入到本地 ；
						if (food_changeaddress_edittext.getText().toString() == null||food_changeaddress_edittext.getText().toString().equals("")) {
							
						} else {
							// Only non-empty input is appended, so history ",A" plus "B" becomes
							// ",A,B"; empty input is still returned as the result set above.
							name+=","+food_changeaddress_edittext.getText().toString();
							SharedPreferences.Editor edit = streetName.edit();
							edit.putString("name", name);
							edit.commit();
							
						}
						getData();
						finish();
					}
				}, FlyApplication.locCity, food_changeaddress_edittext.getText().toString());
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null or empty list reports zero rows.
			return nameList != null && nameList.size() > 0 ? nameList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and recycled views are not reused.
			View view = View.inflate(getApplicationContext(), R.layout.item_foodchangaddress_usedaddress, null);
			ImageView image = (ImageView) view.findViewById(R.id.foodchangeaddress_useaddress_item_iamge);
			TextView text = (TextView) view.findViewById(R.id.foodchangeaddress_useaddress_item_text);

			if (nameList != null) {
				text.setText(nameList.get(position));
				

			}

			// 为imageview设置点击事件；

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (nameList.size() != 0) {
						
						// Deleting the last entry clears the list and sets the stored string to
						// "".
						if (nameList.size() == 1) {
							
							nameList.clear();
							name="";
							
						}else {
							nameList.remove(position);

							// The string is rebuilt in the format getData parses, so remaining
							// ["A", "C"] gives ",A,C".
							name="";
							for (int i = 0; i < nameList.size(); i++) {

								name+=","+nameList.get(i);

							}
						}

						SharedPreferences.Editor edit = streetName.edit();

						edit.putString("name", name);
						edit.commit();
						handler.sendEmptyMessage(0);

					}

				}
			});

			return view;
		}

	}
}
