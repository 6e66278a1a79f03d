/*
 * Builds a city picker inside a FrameLayout: a full-size main list with a header (GPS-located city
 * plus a grid of hot cities) and, drawn over its right edge, a narrow index bar of 28 labels.
 * setMainListData flattens a city list into mDataList, putting an uppercase letter row before each
 * new initial and recording that row's index in mLetterPositionMap. Touching the bar turns the
 * touch's y into a label and scrolls the main list to that letter. Choosing the located city or a
 * hot city returns result code 10 with extras "p" and "cityId" and finishes the host, so the
 * context must be an Activity; choosing a city row calls the IOnItemClickListener instead.
 */
package com.pridenix.app.pianyi.index.klistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.beans.CitySelectListVo;
import com.pridenix.app.pianyi.beans.CitySelectVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KListView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnTouchListener,View.OnClickListener{

	private Context mContext;
	
	//用来填充mainListView的数据
	private List<NameValuePair> mDataList = new ArrayList<NameValuePair>();
	
	private int mParentHeight;
	/**
	 * Bar labels from top to bottom: two fixed entries for the header, then A to Z; its length of
	 * 28 also divides the measured height into row height.
	 */
	private String[] mLetterArr = new String[] { "定位","热门","A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	
	/* mainListView */
	private ListView mainListView;
	/**
	 * Reused: first as the main list's full-size params, then replaced by the index bar's params.
	 */
	private LayoutParams params;
	/* rightListView */
	private ListView rightListView;
	private LayoutInflater mInflater;
	private MainListViewAdapter mMainAdapter;
	private RightListViewAdapter mRightAdapter;
	
	private GridView headerGridView;
	private HotCityViewAdapter mHotCityViewAdapter;
	
	private static final String LETTER = "letter";
	
	/**
	 * Height in pixels of each bar row, used both to size bar rows and to turn a touch's y into a
	 * label index.
	 */
	private int mLetterHeight;
	private WindowManager mWindowManager;

	/**
	 * Keys are mDataList indices as strings and values the letter of the letter row at that index,
	 * e.g. {"0":"B","2":"C"} for the rows B, 北京, C, 重庆.
	 */
	private Map<String,String> mLetterPositionMap = new HashMap<String, String>();
	
	private int mLetterPosition;
	
	private IOnItemClickListener mIListener;
	
	private static final int INVAILD_POSITION = -1;
	
	/**
	 * This same instance is handed to mHotCityViewAdapter, so rows that getData adds here appear
	 * after notifyDataSetChanged.
	 */
	private List<NameValuePair> hotcity = new ArrayList<NameValuePair>();
	private TextView mHotCity;

	private TextView mLocation;

	private LinearLayout mLocationLayout;

	/**
	 * Id of the city that init matched to the located name; stays null when locCity is empty or
	 * nothing matches.
	 */
	private String locCityId;

	private List<NameValuePair> allCity;
	
	public KListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public KListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public KListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 设置mainListView的数据
	 */
	public void setMainListData(List<NameValuePair> list){
		allCity = list;
		 // Appends to mDataList rather than replacing it. Every city must have been read by
		 // CityUtil.getCityList first, since addHeaderLetter takes its letter from
		 // CityUtil.getInitial and calls toUpperCase on the result.
		 mMainAdapter.addHeaderLetter(list);
		 mMainAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mParentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division, e.g. a height of 840 px gives 840 / 28 = 30 px per bar row.
		mLetterHeight = mParentHeight / mLetterArr.length;
	}
	
	
	/**
	 * 初始化
	 * 1.初始化mainListView
	 * 2.初始化rightListView
	 * 3.初始化列表字母体
	 * 4.设置监听事件
	 */
	public void init(){
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// 初始化mainlistView
		mainListView = (ListView) mInflater.inflate(R.layout.klistview, null);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		//设置mainListView头布局
		LinearLayout headerView = (LinearLayout)mInflater.inflate(R.layout.klistview_hotcity, null);
		mLocationLayout = (LinearLayout) headerView.findViewById(R.id.location_layout);
		mLocation = (TextView)headerView.findViewById(R.id.gps_location);
		mHotCity = (TextView)headerView.findViewById(R.id.hot_city);
		// 如果locCity不为空，则说明是定位到了当前城市，然后加入头布局
		if(!FlyApplication.locCity.equals("")){
			// Strips the trailing "市" from the shared FlyApplication.locCity itself, e.g. "北京市"
			// becomes "北京", so the city-list match below and the returned extras use the bare
			// name.
			if(FlyApplication.locCity.endsWith("市")){
				FlyApplication.locCity = FlyApplication.locCity.substring(0,FlyApplication.locCity.length()-1);
			}
			mLocation.setText(FlyApplication.locCity+"   GPS定位");
		}else {
			mLocation.setText("未获取到当前城市");
		}
		headerGridView = (GridView)headerView.findViewById(R.id.city_gridview);
		mHotCityViewAdapter = new HotCityViewAdapter();
		mHotCityViewAdapter.setHotCity(hotcity);
		headerGridView.setAdapter(mHotCityViewAdapter);
		headerGridView.setOnItemClickListener(this);
		mLocationLayout.setOnClickListener(this);
		
		// The header becomes list position 0, which is why main-list positions are shifted by one
		// in onItemClick and onTouch.
		mainListView.addHeaderView(headerView);
		addView(mainListView, params); //左边
		mMainAdapter = new MainListViewAdapter();
		mainListView.setAdapter(mMainAdapter);
		mainListView.setOnItemClickListener(this);
		

		// 初始化rightListView
		rightListView = (ListView) mInflater.inflate(R.layout.klistview, null);
		// onTouch consumes every event, so the bar never scrolls by itself and only the letter
		// jumps run.
		rightListView.setOnTouchListener(this);
		// One fifteenth of the display width, pinned to the right edge over the main list, e.g. 72
		// px on a 1080 px wide display.
		params = new LayoutParams(mWindowManager.getDefaultDisplay().getWidth()/15, LayoutParams.FILL_PARENT, Gravity.RIGHT);
		rightListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		rightListView.setDividerHeight(0);
		addView(rightListView, params); //右边
		mRightAdapter = new RightListViewAdapter();
		rightListView.setAdapter(mRightAdapter);
		rightListView.setOnItemClickListener(this);
		
		// The hot-city grid starts empty; getData fills it.
		getData();
		
		List<NameValuePair> temp = null;
		if(!FlyApplication.locCity.equals("")){
			try {
				// Besides supplying the names to match, this call fills CityUtil's initials map,
				// which addHeaderLetter reads.
				temp = CityUtil.getCityList(mContext);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			for(int i = 0; temp != null && i < temp.size(); i++){
				// Takes the first city in a-to-z order whose name equals or contains the located
				// name.
				if(temp.get(i).getValue().equals(FlyApplication.locCity) || temp.get(i).getValue().contains(FlyApplication.locCity)){
					locCityId = temp.get(i).getName();
					break;
				}
			}
		}
		mMainAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(parent == mainListView){
			// Position 0 is the header (location row and hot-city grid).
			if(position == 0){
				//点击定位到的GPS
				Intent intent = new Intent(mContext,HomeActivity.class);
				if(FlyApplication.locCity!=null && FlyApplication.locCity.length()>0){

				intent.putExtra("p", FlyApplication.locCity);
				intent.putExtra("cityId", locCityId);
				((Activity)mContext).setResult(10,intent);
				((Activity) mContext).finish();
				}else {
					Toast.makeText(mContext, "未定位到当前城市", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Converts the list position to an mDataList index by removing the header; position 0
			// would give -1 and is clamped to 0. Letter rows are skipped, so only city rows reach
			// mIListener, as (cityId, city).
			int _position = position - 1 != INVAILD_POSITION ? position - 1 : 0;
			if (!mDataList.get(_position).getName().equals(LETTER) && mIListener != null) {
				mIListener.onItemClick(mDataList.get(position - 1).getName(),
						mDataList.get(position - 1).getValue());
			}
		} else if (parent == headerGridView) {
			//点击的是热门城市
			Intent intent = new Intent(mContext,HomeActivity.class);
			// The grid has no header, so its position indexes hotcity directly.
			intent.putExtra("p", hotcity.get(position).getValue());
			intent.putExtra("cityId", hotcity.get(position).getName());
			((Activity)mContext).setResult(10,intent);
			((Activity) mContext).finish();
		}
	}

	/**
	 * 设置mainListView条目的点击监听
	 * 
	 * @param l
	 */
	public void setIOnItemClickListener(IOnItemClickListener l) {
		mIListener = l;
	}

	public interface IOnItemClickListener {
		void onItemClick(String name, String value);
	}

	class MainListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View type 1 means a letter row with its own layout; every other row uses the city
			// layout.
			return getItemViewType(position) == 1 ? getLetterView(position,
					convertView, parent) : getContainView(position,
					convertView, parent);
		}

		private View getLetterView(int position, View convertView,
				ViewGroup parent) {
			ViewHoder mHoder = null;
			if (convertView == null) {
				mHoder = new ViewHoder();
				convertView = mInflater.inflate(R.layout.klistview_letter_item,
						null);
				mHoder.findView(convertView, R.id.letter_item);
				convertView.setTag(mHoder);
			} else {
				mHoder = (ViewHoder) convertView.getTag();
			}
			mHoder.setValue(position, mDataList);
			return convertView;
		}

		private View getContainView(int position, View convertView,
				ViewGroup parent) {
			ViewHoder mHoder = null;
			if (convertView == null) {
				mHoder = new ViewHoder();
				convertView = mInflater.inflate(R.layout.klistview_container_item,
						null);
				mHoder.findView(convertView, R.id.container_item);
				convertView.setTag(mHoder);
			} else {
				mHoder = (ViewHoder) convertView.getTag();
			}
			mHoder.setValue(position, mDataList);
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {

			// BaseAdapter's default type is 0, so rows are type 0 or 1, matching the count of 2
			// below; recycled views therefore come back to the branch whose layout and ViewHoder
			// tag they carry.
			return isLetter(mDataList.get(position)) ? 1 : super
					.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {

			return 2;
		}

		// 判断当前name是否为字母
		private boolean isLetter(NameValuePair nameValuePair) {
			return nameValuePair.getName().equals(LETTER) ? true : false;
		}
		/**
		 * Example: [北京 (b), 重庆 (c)] gives mDataList [B, 北京, C, 重庆] and the map {"0":"B","2":"C"}.
		 */
		private void addHeaderLetter(List<NameValuePair> list){
			for(int i = 0; i < list.size(); i++){
				//取城市简拼的首字母
				String s = CityUtil.getInitial(list.get(i).getValue()).toUpperCase();
				// A header is added only once per letter, so the input must be grouped by initial,
				// as getCityList returns it; otherwise a later city of an already-seen letter sits
				// under another letter's header.
				if(!contains(s, mDataList)){
					mDataList.add(new BasicNameValuePair(LETTER, s));
				}
				mDataList.add(new BasicNameValuePair(list.get(i).getName(), list.get(i).getValue()));
				
				// The scan records each index whose value equals s; since the header was just
				// added to mDataList, its index is stored.
				if(!mLetterPositionMap.containsValue(s)){
					
					for(int j = 0; j < mDataList.size();j++){
						if(mDataList.get(j).getValue().equals(s)){
							//添加相同字母的第一个位置即可
							mLetterPositionMap.put(String.valueOf(j), s);
						}
					}
					
				}
			}
		}
		
		/**
		 * Linear scan over values, so building the list costs time that grows with the square of
		 * the city count.
		 */
		private boolean contains(String s,List<NameValuePair> list){
			
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).getValue().equals(s))
					return true;
			}
			
			return false;
		}

	}

	class RightListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mLetterArr.length;
		}

		@Override
		public Object getItem(int position) {

			return mLetterArr[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = new TextView(mContext);
				// Each row is mLetterHeight tall so the 28 rows fill the measured height, matching
				// the division in getCurrentTouchPostion.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 
						mLetterHeight ,1);
				convertView.setLayoutParams(params);
			}
			((TextView) convertView).setGravity(Gravity.CENTER);
			((TextView) convertView).setTextSize(10f);
			((TextView) convertView).setText(mLetterArr[position]);
			return convertView;
		}

	}

	private void getData() {
		new MyAsyncTask<Void, Void, CitySelectListVo>(mContext,false) {
			@Override
			public CitySelectListVo before(Void... params) throws Exception {
				// The hot-city list is fetched from the remote service by RemoteImpl; after then
				// receives the result.
				return RemoteImpl.getInstance().getCitySelectList();
			}

			@Override
			public void after(CitySelectListVo result) {
				// Only the code "0000" fills the grid; an empty list or any other code hides the
				// hot-city title, and the other code also shows a toast.
				if (result.getRescode().equals("0000")) {
					if (result.getData().size() == 0) {

						mHotCity.setVisibility(View.GONE);
					} else {
						mHotCity.setVisibility(View.VISIBLE);
						for (int i = 0; i < result.getData().size(); i++) {

							// Each hot city becomes (cityId, city), the same pair order used for
							// main-list rows.
							hotcity.add(new BasicNameValuePair(result.getData().get(i)
									.getCityId(), result.getData().get(i).getCity()));
						}
						mHotCityViewAdapter.notifyDataSetChanged();
					}
				} else {
					mHotCity.setVisibility(View.GONE);
					Toast.makeText(mContext, "获取热门城市数据失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
	// 初始化热门城市头部数据
	class HotCityViewAdapter extends BaseAdapter {

		private List<NameValuePair> hotcity;

		public void setHotCity(List<NameValuePair> hotcity) {
			this.hotcity = hotcity;
		}

		@Override
		public int getCount() {
			return hotcity.size();
		}

		@Override
		public Object getItem(int position) {
			return hotcity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder mHoder = null;
			if (convertView == null) {
				mHoder = new ViewHoder();
				convertView = mInflater.inflate(R.layout.klistview_hotcity_item,
						null);
				mHoder.findView(convertView, R.id.gridview_item);
				convertView.setTag(mHoder);
			} else {
				mHoder = (ViewHoder) convertView.getTag();
			}
			mHoder.setValue(position, hotcity);
			return convertView;
		}
	}

	class ViewHoder {
		TextView textView;

		public void findView(View view, int res) {
			textView = (TextView) view.findViewById(res);
		}

		public void setValue(int position, List<NameValuePair> list) {

			// Shows the pair's value: a city name for city rows, the uppercase letter for letter
			// rows.
			textView.setText(list.get(position).getValue());

		}
	}

	/**
	 * 1.按下右侧字母条后便不能进行该listview的上下滑动 
	 * 2.根据位置取得相应的listview字母位置  
	 * 3.并使mainListView跳转到相应的listview字母位置处
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// y is measured from the bar's top, since the listener is on the bar itself.
			mLetterPosition = getCurrentTouchPostion((int) event.getY());
			
			if(mLetterPosition != -1){
				
				// Either fixed label scrolls to the header; no map value equals those labels, so
				// the loop below does nothing for them.
				if (mLetterPosition == 0) {
					mainListView.setSelection(0);
				}
				if (mLetterPositionMap.containsValue(mLetterArr[mLetterPosition])) {
					// A letter with no cities has no map entry and leaves the list where it is.
					for (String str : mLetterPositionMap.keySet()) {
						// 获取相同key的value,value相同即为同一个字词表
						if (mLetterPositionMap.get(str).equals(mLetterArr[mLetterPosition])) {
							// +1是因为mainListView有一个头布局
							mainListView.setSelection(Integer.valueOf(str) + 1);
						}
					}
				}
			}
			break;
		}
		// Returning true for every action keeps the bar's own scrolling and item clicks from
		// running.
		return true;
	}

	/**
	 * 根据y轴起始位置get到Y轴0点到元素起始点这段距离被划区分的平均值的具体值
	 * 
	 * @param y
	 */
	private int getCurrentTouchPostion(int y) {
		
		if(y < 0){
			return INVAILD_POSITION;
		}
		 // Example: with 30 px rows, y = 95 gives 95 / 30 = 3, the label "B".
		 int mPosition = y / mLetterHeight;
		 if(mPosition < 0 || mPosition >= mLetterArr.length){
			 return INVAILD_POSITION;
		 }
		 // Rows 0 and 1 both map to 0, so touching either fixed label returns to the top.
		 if(mPosition == 0 || mPosition == 1){
			 return 0;
		 }
		 
		return mPosition;
	}

	@Override
	public void onClick(View v) {
		// Same result as tapping the location row of the header: return the located city, or toast
		// when none was found.
		if(v == mLocationLayout){
			if(!FlyApplication.locCity.equals("")){
				//点击定位到的GPS
				Intent intent = new Intent(mContext,HomeActivity.class);
				intent.putExtra("p", FlyApplication.locCity);
				intent.putExtra("cityId", locCityId);
				((Activity)mContext).setResult(10,intent);
				((Activity) mContext).finish();
			}else {
				Toast.makeText(mContext, "未定位到当前城市", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
}
