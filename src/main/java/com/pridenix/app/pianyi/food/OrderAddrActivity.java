/*
 * Lets the user pick or type a delivery address, geocodes it in the current city, and accepts it
 * only when it lies within the scope limit of the point passed in the intent. An accepted address
 * is stored under "DangQianAddr". A typed address is also kept in a five-slot history (keys
 * "addrs0" to "addrs4", with counter "addressNum") that fills the list. Each check runs in a
 * BaiduLBSSearch callback and acts only when FlyApplication.addressFlag is set, while the locate
 * button reverse-geocodes the application's saved coordinates into the edit box.
 */
package com.pridenix.app.pianyi.food;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch.OnGetLocationName;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch.OnLocationAfter;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

public class OrderAddrActivity extends  AbstractActivity{
	private ListView addressList;
	private LinearLayout DingWei;
	private AddressAdapter adapter;
	/**
	 * Raw intent extras; init parses them into Scope, Lat and Lng, which are the delivery radius
	 * and the point that distances are measured from.
	 */
	private String scope,lat,lng;
	private double Scope,Lat,Lng;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Copied from FlyApplication when the activity object is built, so the locate button uses the
	 * position known at that moment, not any later update.
	 */
	private double longitude = FlyApplication.longitude;
	private double latitude = FlyApplication.latitude;
	private EditText edit;
	private String address;
	
	/**
	 * Set when a typed address is found among the saved slots; as a field it is never reset, so
	 * once true it stays true for this activity.
	 */
	private boolean alreadySaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_addr);
		titleView.setText("送餐地址");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setTextColor(getResources().getColor(R.color.food_red));
		templateRightTextView.setText("确定");
		init();
		addListener();
		getList();
	}
	
	private void init() {
		adapter = new AddressAdapter(this);
		edit = (EditText) findViewById(R.id.order_editAddr);
		addressList = (ListView) findViewById(R.id.orderAddressList);
		DingWei = (LinearLayout) findViewById(R.id.orderAddrConfirm);
		// All three extras must be present numeric strings: Double.parseDouble throws on null or
		// malformed text, which would stop onCreate.
		scope = getIntent().getStringExtra("scope");
		Log.d("ssssssss", scope);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		Scope = Double.parseDouble(scope);
		Lat = Double.parseDouble(lat);
		Lng = Double.parseDouble(lng);
		addressList.setAdapter(adapter);
	}
	
	/**
	 * Rebuilds the history from the five slots, skipping empty ones, so list positions move down
	 * past any empty slot; a zero counter leaves the list empty.
	 */
	private void getList() {
		int num = SharedPreferenceUtil.getInt(this, "addressNum");
		if(num!=0) {
			for(int i=0;i<5;i++) {
				if(!SharedPreferenceUtil.getString(this, "addrs"+i).equals("")) {
					list.add(SharedPreferenceUtil.getString(this, "addrs"+i));
				}
			}
			adapter.setList(list);
		} else {
			return;
		}
	}
	
	
	/**
	 * Distance from the given point to the intent's reference point Lat/Lng, as BaiduLBSSearch
	 * computes it.
	 */
	public double computeDistance(double lat,double lng) {
		
		return BaiduLBSSearch.getInstance(this).getDistance(lat, lng, Lat, Lng);
	}
	
	private void addListener() {
		addressList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the stored slot by list position rather than from the adapter's list.
				final String ad = SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs"+position);
				address = ad;
				OnLocationAfter mOnLocationAfter = new OnLocationAfter(){
					// Runs once the address is geocoded; the limit is Scope*1000, so scope "3"
					// gives 3000 in getDistance's units.
					public void run(double lat, double lng) {
						if(FlyApplication.addressFlag) {
							if(computeDistance(lat, lng)>Scope*1000) {
								showShortToastMessage("亲，距离太远送不到哦");
							} else {
								// A history pick only becomes the current address; the history
								// itself is left unchanged.
								SharedPreferenceUtil.saveString(OrderAddrActivity.this, "DangQianAddr", ad);
								finish();
							}
						}
					}
				};
				 BaiduLBSSearch.getInstance(OrderAddrActivity.this).getAddressLocation(OrderAddrActivity.this, mOnLocationAfter, FlyApplication.locCity, address);
			}
		});
		
		
		templateRightTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in the field so the callback below saves the text as it was when the button
				// was pressed.
				address = edit.getText().toString();
				OnLocationAfter mOnLocationAfter = new OnLocationAfter(){
					public void run(double lat, double lng) {
						Log.d("scope", Scope+","+computeDistance(lat, lng));
						if(FlyApplication.addressFlag) {
							if(computeDistance(lat, lng)>Scope*1000) {
								showShortToastMessage("亲，距离太远送不到哦");
							} else {
								SharedPreferenceUtil.saveString(OrderAddrActivity.this, "DangQianAddr", address); 	
								// The counter is the number of the slot last written, counting
								// from 1. Adding one and wrapping past 5 turns the slots into a
								// ring: counter 5 gives num 6, which wraps to 1, so addrs0 is
								// overwritten.
								int num = SharedPreferenceUtil.getInt(OrderAddrActivity.this, "addressNum");
								Log.d("num", num+"");
								++num;
								if(num>5) num = 1;
								
								// When any slot holds text, the typed address is compared with all
								// five slots, and a match means nothing new is stored.
								if(!SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs0").equals("")
										||!SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs1").equals("")
										||!SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs2").equals("")
										||!SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs3").equals("")
										||!SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs4").equals("")) {
								for(int i=0;i<5;i++) {
										if(address.equals(SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs"+i))){
											// An address already saved keeps its slot, and the
											// stored counter is left as it is.
											alreadySaved=true;
											finish();
											break;
										}
									}
								} else {
								// Reached only when all five slots are empty; it compares against
								// the first num-1 slots and, on a match, stores the counter back
								// as it was.
								for(int i=0;i<num-1;i++) {
									if(address.equals(SharedPreferenceUtil.getString(OrderAddrActivity.this, "addrs"+i))){
										num=num-1;
										SharedPreferenceUtil.saveInt(OrderAddrActivity.this, "addressNum", num); 
										alreadySaved=true;
										finish();
										break;
									}
								}
								}
								Log.d("flag", alreadySaved+"");
								// finish() above does not end this callback, so this check is what
								// keeps a duplicate from being written. Otherwise the address goes
								// to slot num-1 and num becomes the new counter; for example,
								// counter 0 gives num 1 and slot addrs0.
								if(!alreadySaved) {
									SharedPreferenceUtil.saveString(OrderAddrActivity.this, "addrs"+(num-1), address); 	
									SharedPreferenceUtil.saveInt(OrderAddrActivity.this, "addressNum", num); 
								}
								finish();
							}
						}
					}
				};
				 BaiduLBSSearch.getInstance(OrderAddrActivity.this).getAddressLocation(OrderAddrActivity.this, mOnLocationAfter, FlyApplication.locCity, address);
			}
		});
		
		DingWei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reverse-geocoded address only fills the edit box; it is checked and saved
				// when the confirm text is pressed.
				OnGetLocationName mOnGetLocationName = new OnGetLocationName() {
					@Override
					public void run(ReverseGeoCodeResult result) {
						Log.d("addr",result.getAddress().toString());
						edit.setText(result.getAddress());
					}
				};
				Log.d("-------->", longitude+","+latitude);
				 BaiduLBSSearch.getInstance(OrderAddrActivity.this).getLocationByAddress(latitude, longitude, mOnGetLocationName);
				 
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
