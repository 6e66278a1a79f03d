/*
 * Lets the user pick a city from an index list or a search box, both fed from the same city list,
 * and returns the pick to the caller as an activity result. Both selection callbacks end in
 * finishCity, which sets result code 10 and closes the screen.
 */
package com.pridenix.app.pianyi.index;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.index.klistview.AutoCompleteTextAdapter;
import com.pridenix.app.pianyi.index.klistview.CityUtil;
import com.pridenix.app.pianyi.index.klistview.KListView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 选择城市
 */
public class CitySelectActivity extends AbstractActivity implements KListView.IOnItemClickListener, AutoCompleteTextAdapter.IAutoCompleteTextOnClickListener {

	// 自动补全适配器
	private AutoCompleteTextAdapter mAdapter;
	private List<NameValuePair> dataList = new ArrayList<NameValuePair>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must pass a "name" extra. Names longer than three characters are cut to their
		// first three plus "...", so a four-character name shows three characters and the dots.
		if(getIntent().getStringExtra("name").length()>3) {
			this.titleView.setText("当前城市—"+getIntent().getStringExtra("name").subSequence(0, 3)+"...");
		} else {
			this.titleView.setText("当前城市—"+getIntent().getStringExtra("name"));
		}
		setContentView(R.layout.activity_city_select);
		// The same city list feeds both the index list and the search box. If loading fails, both
		// get an empty list.
		mAdapter = new AutoCompleteTextAdapter(getBaseContext());
		try {
			dataList = CityUtil.getCityList(getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		KListView listView = (KListView) findViewById(R.id.klistview);
		listView.setMainListData(dataList);
		AutoCompleteTextView searchCity = (AutoCompleteTextView) findViewById(R.id.searchCity);
		mAdapter.setAdapterData(dataList, searchCity);
		mAdapter.setIAutoCompleteTextOnClick(this);
		searchCity.setAdapter(mAdapter);
		listView.setIOnItemClickListener(this);
	}
	@Override
	public void onSelected(String id, String name) {
		finishCity(id,name);
	}
	@Override
	public void onItemClick(String id, String name) {
		finishCity(id,name);
	}
	
	/**
	 * Returns the choice with result code 10, the city name under "p" and its id under "cityId",
	 * then finishes so the caller receives these extras.
	 */
	public void finishCity(String id,String name) {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.putExtra("p", name);
		intent.putExtra("cityId", id);
		setResult(10, intent);
		finish();
	}

}
