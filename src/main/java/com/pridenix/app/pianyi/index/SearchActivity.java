/*
 * Lets the user type a search term or pick one from two lists, then opens MerchantListActivity
 * with that term as the "q" extra and closes itself. Recent queries are kept as one comma-joined
 * string under key "name" in the "cityname" preferences. getData splits that string into nameList,
 * which MyAdapter shows. A second list shows records from LoanHistoryRecordOperation; initData
 * reloads it whenever the edit box is emptied, and the text watcher hides it while the box holds
 * text. getSearchResult and getPoiSearch run the Baidu nearby cloud search, and its result lands
 * in searchCloud, which the handler reads.
 */
package com.pridenix.app.pianyi.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch.OnResult;
import com.pridenix.app.pianyi.food.MerchantListActivity;
import com.pridenix.app.pianyi.searchServer.LoanHistoryRecordOperation;
import com.pridenix.app.pianyi.searchServer.LoanSearchHistoryRecordBean;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends AbstractActivity implements
		OnClickListener {

	private ImageButton ibBack;
	private TextView mOneText, mTwoText, mThreeText, mFourText = null;
	private Button mSearch;
	private EditText mEditText;
	private LoanHistoryRecordOperation loanHistoryRecordOperation;
	private SearchHistoryRecordListAdapter searchHistoryRecordListAdapter;

	/**
	 * Records shown by the history list; initData and getSearchResult replace it, and the clear
	 * button sets it to null.
	 */
	private List<LoanSearchHistoryRecordBean> searchHistoryRecordList = null;
	private TextView[] mArrayText = { mOneText, mTwoText, mThreeText, mFourText };
	private ListView mSearchRecordsListView = null;
	private TextView mCleanEmptySearches;
	/**
	 * POI list from the latest nearby-search callback; the handler reads its size.
	 */
	private List<CloudPoiInfo> searchCloud;
	/**
	 * Comma-joined query history, mirrored to the "name" preference; the search button appends to
	 * it, and the clear link resets it to "".
	 */
	private String name = "";
	private MyAdapter adapter;
	private ListView activity_city_select_listview;
	/**
	 * Up to five recent queries taken from name by getData, backing MyAdapter.
	 */
	private List<String> nameList;
	private TextView activity_city_select_clear;
	private SharedPreferences cityName;
	private View view;
	/**
	 * Built once when the activity object is created, as "longitude,latitude" from
	 * FlyApplication's current values.
	 */
	private String location = FlyApplication.longitude + ","+ FlyApplication.latitude;
	private String city = "北京市";
	private int radius = 900000000;
	/**
	 * Only the city-list click reads this field; the search case in onClick declares its own local
	 * q.
	 */
	private String q = "海淀区";
	private String cityId = "110100";
	private double bdlatitude;
	private double bdlongitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when AbstractActivity's
		// onCreate runs.
		this.isTemplate = false ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		loanHistoryRecordOperation = new LoanHistoryRecordOperation(this);
		searchHistoryRecordList = new ArrayList<LoanSearchHistoryRecordBean>();
		cityName = getSharedPreferences("cityname", MODE_PRIVATE);
		// initView must come first: getData fills nameList and sets the adapter on the list view,
		// both created there.
		initView();
		getData();
		addListener();
	}

	/**
	 * Rebuilds nameList from the stored string. Index 0 is skipped because the search button
	 * writes name + "," + q onto a string that starts as "". For example, ",a,b" splits to ["",
	 * "a", "b"] and yields a and b. The default "北京市" splits to one element, so nothing is added.
	 * Callers must clear nameList first, because this method only appends.
	 */
	private void getData() {
		name = "";
		name = cityName.getString("name", "北京市");
		String[] names = name.split(",");
		// With six or more parts, only the last five are kept: seven parts give indices 2 to 6.
		if (names.length < 6) {
			for (int i = 1; i < names.length; i++) {
				nameList.add(names[i]);
			}
		} else {
			for (int i = names.length - 5; i < names.length; i++) {
				nameList.add(names[i]);
			}
		}
		// Setting the adapter again is what refreshes the list after a clear.
		activity_city_select_listview.setAdapter(adapter);
	}

	/**
	 * Asks the nearby cloud search for up to 10 results around location within radius, with empty
	 * filters, and stores the returned POIs in searchCloud.
	 */
	private void getPoiSearch() {

		Map<String, Integer> map = new HashMap<String, Integer>();
		BaiduLBSSearch.getInstance(SearchActivity.this).searchCloudNearby(
				radius, location, "", "", map, 10, new OnResult() {

					@Override
					public void run(CloudSearchResult result) {
						searchCloud = result.poiList;
					}
				});
		// Shown as soon as the request call returns, whatever the callback later receives.
		Toast.makeText(SearchActivity.this, "检索成功", Toast.LENGTH_SHORT).show();

	}

	private void initView() {

		mSearch = (Button) findViewById(R.id.activity_city_select_search);
		mEditText = (EditText) findViewById(R.id.activity_city_select_edit);
		mSearchRecordsListView = (ListView) findViewById(R.id.activity_search_list);
		mCleanEmptySearches = (TextView) findViewById(R.id.activity_search_clear);
		adapter = new MyAdapter();
		activity_city_select_listview = (ListView) findViewById(R.id.activity_city_select_listview);
		activity_city_select_listview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The test reads the field q, but the extra sent is the name the user
						// clicked.
						if (q != null && q != "") {
							Intent in = new Intent(SearchActivity.this,
									MerchantListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("q", nameList.get(arg2));
							bundle.putBoolean("isFirst", true);
							in.putExtras(bundle);
							startActivity(in);
							// Closes this screen so Back from the merchant list skips it.
							finish();
						} else {
							showShortToastMessage("请输入您要搜索的内容!");
						}

					}
				});
		// Created after the click listener is set but before getData runs; the listener only reads
		// nameList when clicked.
		nameList = new ArrayList<String>();
		activity_city_select_clear = (TextView) this
				.findViewById(R.id.activity_city_select_clear);

		ibBack = (ImageButton) this.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);

		for (int i = 0; i < mArrayText.length; i++) {
		}

		mSearch.setOnClickListener(this);
		mCleanEmptySearches.setOnClickListener(this);

	}

	// 数据初始化
	private void initData() {

		// Re-reads the stored history each time, so a deleteData call is reflected on the next
		// empty-box event.
		searchHistoryRecordList = null;
		searchHistoryRecordList = loanHistoryRecordOperation.getContactinfoList();
		if (searchHistoryRecordList != null && searchHistoryRecordList.size() > 0) {
			mSearchRecordsListView.setVisibility(View.VISIBLE);
			mCleanEmptySearches.setVisibility(View.VISIBLE);
			searchHistoryRecordListAdapter = new SearchHistoryRecordListAdapter(SearchActivity.this, searchHistoryRecordList);
			mSearchRecordsListView.setAdapter(searchHistoryRecordListAdapter);
		} else {
			mSearchRecordsListView.setVisibility(View.GONE);
			mCleanEmptySearches.setVisibility(View.GONE);
		}

	}

	// 事件监听器
	private void addListener() {
		activity_city_select_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writing "" makes getData split to [""], and skipping index 0 leaves nameList
				// empty, so the list redraws blank.
				name = "";
				Editor edit = cityName.edit();
				edit.putString("name", name);
				edit.commit();
				nameList.clear();
				getData();

			}
		});

		mSearchRecordsListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Setting the text fires the watcher below, which hides this list because
						// the box is no longer empty.
						mEditText.setText(searchHistoryRecordList
								.get(position).getTitle().toString().trim());
					}
				});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The history list and its clear button are only visible while the trimmed input
				// is empty.
				if (mEditText.getText().toString().trim().length() == 0) {
					initData();
				} else {
					mSearchRecordsListView.setVisibility(View.GONE);
					mCleanEmptySearches.setVisibility(View.GONE);
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Hides the soft keyboard before finishing, if the window has a decor view.
			View view = this.getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;

		case R.id.activity_city_select_search:
			String q = mEditText.getText().toString();
			if (q != null) {
				// Each search press extends the stored history, for example "" plus "pizza" gives
				// ",pizza".
				name = name + "," + q;
				Editor edit = cityName.edit();
				edit.putString("name", name);
				edit.commit();
			}
			if (q != null && !q.equals("")) {
				Intent intent = new Intent(SearchActivity.this,
						MerchantListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("q", q);
				bundle.putBoolean("isFirst", true);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				showShortToastMessage("请输入您要搜索的内容!");
			}

			break;
		case R.id.activity_search_clear:
			// Deletes the stored records and hides the list; the adapter keeps its own list
			// reference until initData builds a new one.
			searchHistoryRecordList = null;
			loanHistoryRecordOperation.deleteData();
			mSearchRecordsListView.setVisibility(View.GONE);
			mCleanEmptySearches.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// 定义Handler对象
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from the search callback when a POI matches the input. The activity
			// opens without extras, then every message shows the current searchCloud size.
			switch (msg.what) {
			case 0: {
				Intent it = new Intent(SearchActivity.this,
						MerchantListActivity.class);
				startActivity(it);
				break;
			}

			}
			Toast.makeText(SearchActivity.this,
					String.valueOf(searchCloud.size()), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * The button text doubles as state. If it reads "取消", the press cancels and resets it to "搜索".
	 * Otherwise the text is set to "取消", the input is recorded in history if it is new, and a
	 * nearby search is started.
	 */
	private void getSearchResult() {
		boolean isOK = false;
		if (mEditText.getText().toString().trim().length() > 0) {
			if (mSearch.getText().equals("取消")) {
				mSearch.setText("搜索");
				Toast.makeText(SearchActivity.this, "取消搜索", Toast.LENGTH_SHORT)
						.show();
			} else {
				mSearch.setText("取消");

				String etTitle = mEditText.getText().toString().trim();

				searchHistoryRecordList = loanHistoryRecordOperation
						.getContactinfoList();
				if (searchHistoryRecordList != null
						&& searchHistoryRecordList.size() > 0) {
					// isOK ends true only if some stored title equals the input, because the loop
					// stops at the first match.
					for (int i = 0; i < searchHistoryRecordList.size(); i++) {
						String title = searchHistoryRecordList.get(i)
								.getTitle();
						if (etTitle.equals(title)) {
							isOK = true;
							Log.e("LoanSearchActivity",
									"输入内容与sqlite中的某一个值相等，将不执行插入操作");
							break;
						} else {
							Log.e("LoanSearchActivity",
									"输入内容与sqlite中的某一个值不相等，将执行插入操作");
							isOK = false;
						}
					}
				}

				// Only new terms are saved and searched; a repeated term just shows the start
				// toast.
				if (!isOK) {
					Log.e("LoanSearchActivity", "成功插入数据");
					LoanSearchHistoryRecordBean loanSearchHistoryRecordBean = new LoanSearchHistoryRecordBean();
					loanSearchHistoryRecordBean.setTitle(mEditText.getText()
							.toString().trim());
					loanHistoryRecordOperation
							.saveDataList(loanSearchHistoryRecordBean);
					Toast.makeText(SearchActivity.this, "开始搜索",
							Toast.LENGTH_SHORT).show();
					Map<String, Integer> map = new HashMap<String, Integer>();
					BaiduLBSSearch.getInstance(SearchActivity.this)
							.searchCloudNearby(radius, location, "", "", map,
									10, new OnResult() {

										@Override
										public void run(CloudSearchResult result) {
											// Compares each POI's province with the edit box as it
											// reads when the callback runs. The first match posts
											// message 0 to the handler, and each mismatch before
											// it shows an error toast.
											searchCloud = result.poiList;

											for (int i = 0; i < searchCloud
													.size(); i++) {
												String seachStr = result.poiList
														.get(i).province;
												Log.d("fff", seachStr.toString()
														+ " ");

												String edStr = mEditText
														.getText().toString()
														.trim();

												if (seachStr.equals(edStr)) {
													handler.sendEmptyMessage(0);
													break;
												} else {
													Toast.makeText(
															SearchActivity.this,
															"您输入的地址有误",
															Toast.LENGTH_SHORT)
															.show();
												}

											}
											Log.d("ggggggggg",
													result.toString()
															+ "kkkkkkkk");

										}

									});
					// Shown right after the request is made, before the callback has been seen.
					Toast.makeText(SearchActivity.this, "检索成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.e("LoanSearchActivity", "没有插入数据");
					Toast.makeText(SearchActivity.this, "开始搜索",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(SearchActivity.this, "请先输入搜索内容",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		System.out.println("stop");
		// Hides the keyboard while the window still exists, before the superclass handles the
		// stop.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.onStop();
	}

	/**
	 * Shows nameList entries; getCount returns 0 when the list is null or empty.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (nameList != null && nameList.size() > 0) {
				return nameList.size();
			}

			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return nameList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row is inflated for every position; arg1 is not reused.
			View view = View.inflate(getApplicationContext(),
					R.layout.item_searchactivity_cityname_listview, null);
			TextView text = (TextView) view
					.findViewById(R.id.searchactivity_cityname_item_text);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.searchactivity_cityname_item_num);
			if (nameList != null) {
				text.setText(nameList.get(arg0));
			}
			return view;
		}
	}

	/**
	 * Shows the title of each history record, keeping the list it was given.
	 */
	class SearchHistoryRecordListAdapter extends BaseAdapter {

		private Context mContext;
		private List<LoanSearchHistoryRecordBean> mList;
		private LayoutInflater mInflater;

		private SearchHistoryRecordListAdapter(
				Context context,
				List<LoanSearchHistoryRecordBean> list) {
			super();
			this.mList = list;
			this.mContext = context;
			this.mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			// Rows are inflated once and then recycled, with the ViewHolder stored as the view's
			// tag so the text view isn't looked up again.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_searchhome_item, null);
				vh.textView = (TextView) convertView.findViewById(R.id.activity_searchhome_item_text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if (mList == null) {
				convertView = null;
			} else {
				vh.textView.setText(mList.get(position).getTitle());
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's text view for SearchHistoryRecordListAdapter.
	 */
	class ViewHolder {
		public TextView textView;
	}

}
