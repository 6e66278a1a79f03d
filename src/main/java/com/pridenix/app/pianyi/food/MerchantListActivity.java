/*
 * Shows a pull-to-refresh list of merchants fetched from Baidu LBS cloud search, in either a
 * takeout mode (isbuyfood) or a browse mode chosen by entrypage, with filter menus that narrow the
 * search. onCreate reads the intent extras, seeds paramsmap and radius, and starts getIndustryData
 * and getNearData together; whichever of the two finishes first posts message 3, which runs the
 * first getPoiSearch. Each filter control edits the shared paramsmap, resets pageIndex and
 * searchCloud, and calls getPoiSearch or getBuyFoodPoiSearch, whose callbacks replace or extend
 * searchCloud and post message 0 so MyAdapter redraws. Message 1 recolours the filter tabs from
 * the is*boolean flags. Tapping a row opens the merchant page or, in takeout mode, chains
 * getLeftData, product and the login or order page.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch.OnResult;
import com.pridenix.app.pianyi.baidumap.SellerLoaction;
import com.pridenix.app.pianyi.beans.AreaAndShopAreaVo;
import com.pridenix.app.pianyi.beans.AreaVo;
import com.pridenix.app.pianyi.beans.CategoryOneListVo;
import com.pridenix.app.pianyi.beans.CategoryOneVo;
import com.pridenix.app.pianyi.beans.CategoryTwoVo;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.MserverConfVo;
import com.pridenix.app.pianyi.beans.ShopAreaVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.app.pianyi.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.app.pianyi.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Food 商家列表页面
 */
public class MerchantListActivity extends AbstractActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * Holds the last row view inflated by MyAdapter.getView; it is overwritten for every new row
	 * and is not read elsewhere in this class.
	 */
	private View view;
	private View viewpice;
	/**
	 * Background shared by both cascading menus, built in onCreate from 0xffffff, whose top
	 * (alpha) byte is zero, so the drawable is fully transparent.
	 */
	ColorDrawable dw;
	private ListView FoodListView;
	private Button food;
	private Button discount;
	private TextView Food_lb_neartext;
	private TextView Food_lb_foodtext;
	private ImageView Food_lb_food_imageup;
	private TextView Food_lb_screentext;
	private TextView Food_lb_gpstext;
	private PopupWindow mpopupWindow;
	private PopupWindow pricepopupWindow;
	/**
	 * Current result list. It stays null until a search returns, is replaced by a page-0 result
	 * and extended by later pages, and is read by MyAdapter, the row click handler and the map
	 * button.
	 */
	private List<CloudPoiInfo> searchCloud;
	private MyAdapter adapter;
	private MyPopAdapter popadapter;
	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout nearRel;
	private RelativeLayout foodRel;
	private RelativeLayout filterRel;
	private RelativeLayout food_lb_gpsrl;
	private ImageView Food_lb_nearIcon;
	private ImageView Food_lb_near_imageup;
	private ImageView Food_lb_foodIcon;
	private ImageView Food_lb_screenIcon;
	private ImageView Food_lb_screen_imageup;
	/**
	 * Shop-area id last picked in the area menu; it is put into paramsmap as "shopareaId".
	 */
	private int shopid;
	/**
	 * Selected first-level area used to reselect the area menu: -1 for the nearby group, -2 for
	 * the hot-area group, otherwise a district id.
	 */
	private int area;
	private int industryClassifyId;// 分类id
	private int industryClassifyIdChild;// 分类子的id
	private TextView nullText;
	private int distance;
	private FinalBitmap fb;
	private View view1;
	private Button bt_qingchu;
	private Button bt_cancle;
	private LinearLayout food_list_food_ll;
	/**
	 * Coordinates, owner id and name of the tapped row, kept in fields so product and the login
	 * result (request 201) can pass them on to OrderListActivity.
	 */
	private String buyfoodlat = "";
	private String buyfoodlng = "";
	private String buyfoodownerid = "";
	private String ownerName = "";
	private String industryName = "";
	private RelativeLayout food_list_food_rl;
	private RelativeLayout food_list_buyfood_rl;
	private RelativeLayout buyfood_XNear;
	private RelativeLayout buyfood_XFood;
	private TextView buyfood_lb_neartext;
	private TextView buyfood_lb_foodtext;
	private ImageView buyfood_lb_neartext_image;
	private ImageView buyfood_lb_foodtext_image;
	private LinearLayout food_list_buyfood_ll;
	private TextView food_list_buyfood_rl_text;
	private TextView food_pop_buyfood_sendprice_title;
	private TextView food_pop_buyfood_sendprice_0yuan;
	private TextView food_pop_buyfood_sendprice_20yuan;
	private TextView food_pop_buyfood_sendprice_50yuan;
	private TextView food_pop_buyfood_sendprice_100yuan;

	private ImageView food_pop_buyfood_sendprice_image;
	private ImageView food_pop_buyfood_sendprice_image0;
	private ImageView food_pop_buyfood_sendprice_image20;
	private ImageView food_pop_buyfood_sendprice_image50;
	private ImageView food_pop_buyfood_sendprice_image100;
	private TextView Food_nearby_filter;
	/**
	 * Second-level categories of the chosen top-level category, set by getIndustryData and listed
	 * by MyPopAdapter in the takeout category popup.
	 */
	private ArrayList<CategoryTwoVo> childList;
	/**
	 * Filled with three fixed takeout categories by getBuyFoodData in takeout mode.
	 */
	private List<String> popindustrylist;

	/** 快速选择的三个选项 */
	public static final int FILTER_SETTING_ALL = 1, FILTER_SETTING_SEAT = 2,
			FILTER_SETTING_OUT = 3;

	/**
	 * Which quick filter is highlighted when the filter popup opens; -1 matches none of the three
	 * constants, so no row is highlighted at first.
	 */
	private int mCurrentSetting = -1;

	private boolean isbuyfood = false;// 是否点击的外卖入口进来的
	private View hView001;
	private ImageView map;
	private ImageView back;
	private int entrypage = 0;// 1：美食入口，2：优惠入口，3：分支外入口

	private boolean isFirst = false;// 是否首页点进来第一次搜

	/**
	 * Non-null only while showFragmentMenu has the menu fragment attached; getValue sets it to
	 * null after a pick.
	 */
	private CascadingMenuFragment cascadingMenuFragment = null;

	/**
	 * Area menu (menuItems) and industry menu (industryMenuItems). Each is created on first open
	 * and kept, then shown or hidden on later opens.
	 */
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	private CascadingMenuPopWindow foodMenuPopWindow = null;

	/**
	 * First-level area menu built by getNearData; each group holds its children, and child ids
	 * carry either a radius in metres, a shop-area id or a district id.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> industryMenuItems = new ArrayList<MenuItem>();

	/**
	 * City id sent to the area request and, when a hot shop area is chosen, parsed to an int for
	 * paramsmap, so it must hold a decimal number.
	 */
	private String cityId = FlyApplication.cityId;
	private int pagenum = 1;

	private boolean flag = true;
	/**
	 * Page requested from the cloud search. Page 0 replaces searchCloud in the callbacks and any
	 * higher page appends to it; filters and pull-down reset it to 0 and pull-up increments it.
	 */
	private int pageIndex = 0;
	/**
	 * Longitude first, then latitude, read when the activity object is created and again when the
	 * address is changed.
	 */
	private String location = FlyApplication.longitude + ","
			+ FlyApplication.latitude;
	/**
	 * Search radius in metres for the nearby search; onCreate and area picks change it, for
	 * example "1000米" sets 1000.
	 */
	private int radius = 5000;
	private String city = FlyApplication.city;// 本地
	/**
	 * Keyword passed to every search; it comes from the "q" extra, with null turned into an empty
	 * string, or from FoodMerchanSearch (request 200).
	 */
	private String q = "";
	/**
	 * Filter keys sent with every search. Keys used here are industryClassifyId,
	 * industryClassifyIdChild, provideServiceTakeout, provideServiceOrder, provideServiceDiscount,
	 * sendupPrices, areaId, shopareaId and cityId; the provideService* filters use 0, the same
	 * value the adapter reads as offering that service.
	 */
	Map<String, Integer> paramsmap = new HashMap<String, Integer>();
	/**
	 * Both cascading menus share one listener class, so this flag, set by the tab that opened the
	 * menu, decides whether getValue treats a pick as a category or as an area.
	 */
	private boolean isindustry = false;// 点击了哪一个filter true点击了industry
										// 分类，false是点击了附近区域
	private boolean isnearby = true;// true表示是附近搜索，false表示的是市区搜索
	private boolean iscoupon = false;// 优惠
	/**
	 * Results of the two takeout checks in getLeftData and product; both must be true before the
	 * order page opens.
	 */
	private boolean productFlag = false;// 是否有商品
	private boolean scopeFlag = false;// 是否有范围
	/**
	 * Browse-mode tab highlight flags read by handler message 1; at most one is set by a tab click
	 * and all are cleared after a pick.
	 */
	private boolean isnearboolean = false;
	private boolean isindustryboolean = false;
	private boolean isfilterbooean = false;
	/**
	 * Takeout-mode counterparts of the tab highlight flags.
	 */
	private boolean isbuysendpriceboolean = false;
	private boolean isbuyindustryboolean = false;
	private int isbuysendpriceclick = 1;
	private int isbuyindustryclick = 1;
	private int isseatstore;// 是否是订座商户 1 是外卖商户 0 是
	/**
	 * Latch between getIndustryData and getNearData. It starts true, so the first completion flips
	 * it to false and posts message 3, and the second only flips it back.
	 */
	private boolean isloadfinish = true;
	/**
	 * Set in onDestroy so a message 3 that arrives after the activity is gone does not start a
	 * search.
	 */
	private boolean isfinishgetpoi = false;
	/**
	 * Runs on the main thread. Code 0 redraws the list after a search callback, 1 repaints the
	 * filter tabs from the flags, and 3 starts the first search once a menu load completes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Takeout mode has only the two buyfood tabs, so only their text colour and arrow
				// are switched; a flag set to true means that tab's popup is open.
				if (isbuyfood) {
					hView001.setVisibility(View.GONE);
					if (isbuysendpriceboolean == true) {
						buyfood_lb_neartext.setTextColor(Color.RED);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_collapse);
					} else {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
					}
					if (isbuyindustryboolean == true) {
						buyfood_lb_foodtext.setTextColor(Color.RED);
						buyfood_lb_foodtext_image
								.setImageResource(R.drawable.order_content_btn_collapse);
					} else {
						buyfood_lb_foodtext.setTextColor(Color.BLACK);
						buyfood_lb_foodtext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
					}

				} else {
					// Each browse tab gets its red icon, text and arrow while its flag is true,
					// and the grey set otherwise.
					if (isnearboolean == true) {
						Food_lb_nearIcon
								.setImageResource(R.drawable.lb_0015_icon_fj_hong);
						Food_lb_neartext.setTextColor(Color.RED);
						Food_lb_near_imageup
								.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					} else {
						Food_lb_nearIcon
								.setImageResource(R.drawable.lb_0016_icon_fj_hui);
						Food_lb_neartext.setTextColor(Color.BLACK);
						Food_lb_near_imageup
								.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}

					if (isindustryboolean == true) {
						Food_lb_foodIcon
								.setImageResource(R.drawable.lb_0014_icon_ms_hong);
						Food_lb_foodtext.setTextColor(Color.RED);
						Food_lb_food_imageup
								.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					} else {

						Food_lb_foodIcon
								.setImageResource(R.drawable.lb_0005_icon_ms_hui);
						Food_lb_foodtext.setTextColor(Color.BLACK);
						Food_lb_food_imageup
								.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}
					if (isfilterbooean == true) {
						Food_lb_screenIcon
								.setImageResource(R.drawable.lb_0010_icon_sx_hong);
						Food_lb_screentext.setTextColor(Color.RED);
						Food_lb_screen_imageup
								.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					} else {
						Food_lb_screenIcon
								.setImageResource(R.drawable.lb_0011_icon_sx_hui);
						Food_lb_screentext.setTextColor(Color.BLACK);
						Food_lb_screen_imageup
								.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}

				}
				break;
			case 3:
				// Message 3 can arrive after onDestroy because the menu loads keep running, so the
				// latch stops a search on a finished activity.
				if (!isfinishgetpoi) {
					getPoiSearch(paramsmap);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_list);
		fb = FinalBitmap.create(this);// 初始化FinalBitmap模块
		fb.configMemoryCacheSize(4 * 1024);// 设置缓存
		ininView();

		// Overwritten on the next lines by the "industryClassifyId" extra; Bundle.getInt gives 0
		// when that key is missing.
		industryClassifyId = 1;
		area = -1;// 为了判断附近还是商区这个专属id
		// The intent must carry extras; getExtras returns null otherwise and the following reads
		// would throw.
		Bundle bundle = getIntent().getExtras();
		// 判断是否是从外卖进来的
		isbuyfood = bundle.getBoolean("isbuyfood");
		entrypage = bundle.getInt("entrypage");
		industryClassifyId = bundle.getInt("industryClassifyId");
		industryName = bundle.getString("industryClassifyName");
		isFirst = bundle.getBoolean("isFirst");
		// Built here, before any menu is created, because showPopMenu and showIndustryPopMenu hand
		// it to each new menu.
		dw = new ColorDrawable(0xffffff);
		food_lb_gpsrl.setVisibility(View.GONE);
		q = bundle.getString("q");
		if (q == null) {
			q = "";
		}
		if (isbuyfood) {
			hView001.setVisibility(View.GONE);

			food_list_buyfood_rl.setVisibility(View.VISIBLE);// 外卖的rl显示
			// 定位上显示定位到的地址
			if (FlyApplication.locCity != null) {
				food_list_buyfood_rl_text.setText(FlyApplication.locStreet);
			}
			food_list_buyfood_ll.setVisibility(View.VISIBLE);// 外卖的ll显示

			food_list_food_rl.setVisibility(View.GONE);// 分支外的rl不显示
			food_list_food_ll.setVisibility(View.GONE);// 分支外的ll不显示

			map.setImageResource(R.drawable.baidumap_0002);// 设置地图
			initBuyFood();

			getBuyFoodData();

			// 初始化完成后，判断当前的城市区域定位是不是在智能范围内之内
			if (FlyApplication.locCity != ""
					&& FlyApplication.locCity != null) {
				nullText.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				food_list_buyfood_ll.setVisibility(View.VISIBLE);
				food_lb_gpsrl.setVisibility(View.VISIBLE);
				// 定位成功后看有没有涉外改变范围
				if (FlyApplication.isChangeCity) {
					nullText.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					food_list_buyfood_ll.setVisibility(View.GONE);
					food_lb_gpsrl.setVisibility(View.GONE);
					nullText.setText("暂无外卖服务商户");
				} else {
					nullText.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					food_list_buyfood_ll.setVisibility(View.VISIBLE);
					food_lb_gpsrl.setVisibility(View.VISIBLE);
					// Default takeout search: 2500 m around the current location, category 1, and
					// provideServiceTakeout set to 0.
					radius = 2500;
					paramsmap.put("industryClassifyId", 1);
					paramsmap.put("provideServiceTakeout", 0);
				}
			} else {
				nullText.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				food_list_buyfood_ll.setVisibility(View.GONE);
				nullText.setText("无法定位/定位功能关闭，前往设置中开启您的定位功能");
			}
		} else {
			food_list_food_rl.setVisibility(View.VISIBLE);// 分支外的rl显示
			food_list_food_ll.setVisibility(View.VISIBLE);// 分支外的ll显示

			food_list_buyfood_rl.setVisibility(View.GONE);// 外卖的rl隐藏
			food_list_buyfood_ll.setVisibility(View.GONE);// 外卖的ll隐藏

			// 如果是首页点击进来的第一次搜索，城市范围，否则就是自己设定的范围。
			if (isFirst) {
				paramsmap.remove("industryClassifyId");
				radius = 30000;
			} else {
				paramsmap.put("industryClassifyId", 1);
				radius = 5000;
			}
			// 因为这个分为美食入口和优惠入口和分支外入口进来的，这三个各不相同。所以处理方式自然不同。
			// 判断哪个入口进来的
			if (entrypage == 1) {
				// 如果是美食入口进来的隐藏美食和优惠按钮
				food.setVisibility(View.GONE);
				discount.setVisibility(View.GONE);
				Food_nearby_filter.setVisibility(View.VISIBLE);
				map.setVisibility(View.GONE);
				back.setVisibility(View.GONE);
				paramsmap.remove("industryClassifyId");
				radius = 2500;
			} else if (entrypage == 2) {
				// 这个是优惠入口进来的，改变按钮颜色
				food.setBackgroundResource(R.drawable.meishi_title_btn4);
				food.setTextColor(getResources().getColor(R.color.food_red));
				discount.setBackgroundResource(R.drawable.meishi_title_btn2);
				discount.setTextColor(getResources().getColor(R.color.white));
				Food_nearby_filter.setVisibility(View.GONE);
				Food_nearby_filter.setText("优惠");
				map.setVisibility(View.GONE);
				back.setVisibility(View.GONE);
				paramsmap.remove("industryClassifyId");
				paramsmap.put("provideServiceDiscount", 0);

			} else if (entrypage == 3) {
				// 这个是分支外入口进来，头部设为上一个页面带过来的行业名，行业id默认为上一个页面带过来的值
				Food_lb_foodtext.setText(industryName);
				paramsmap.put("industryClassifyId", industryClassifyId);
			}

		}
		// Without a located city the city-wide query replaces the nearby one in both search
		// methods.
		if (FlyApplication.locCity == "") {
			isnearby = false;
		}

		// Both loads start before the listeners are attached; the first to finish posts message 3,
		// which runs the first getPoiSearch in either mode.
		pageIndex = 0;
		getIndustryData();// 获取所有行业
		getNearData();// 获取附近的商圈
		addListener();

	}

	private void getBuyFoodData() {
		// A new list on each call; MyPopAdapter draws from childList, not from this list.
		popindustrylist = new ArrayList<String>();
		popindustrylist.add("熟食");
		popindustrylist.add("快餐便当");
		popindustrylist.add("炸鸡");
	}

	/**
	 * 点击外卖地址栏时跳转到更换地址页面
	 */
	private void initBuyFood() {
		// Opens the address page (request 100) only when a city is located and the user is still
		// in it; onActivityResult then rebuilds location and searches again.
		food_list_buyfood_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断有无涉外改变范围,并判断是否在智能范围之内
				if (FlyApplication.locCity != null
						&& !FlyApplication.locCity.equals("")) {
					if (!FlyApplication.isChangeCity) {
						Intent intent = new Intent(MerchantListActivity.this,
								FoodChangeAddress.class);
						startActivityForResult(intent, 100);
					}
				}
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void ininView() {

		hView001 = findViewById(R.id.h_view_001);

		// 外卖入口的东西
		food_list_buyfood_rl = (RelativeLayout) findViewById(R.id.food_list_buyfood_rl);
		food_list_buyfood_rl_text = (TextView) findViewById(R.id.food_list_buyfood_rl_text);
		food_list_buyfood_ll = (LinearLayout) findViewById(R.id.food_list_buyfood_ll);
		buyfood_lb_neartext = (TextView) findViewById(R.id.buyfood_lb_neartext);
		buyfood_lb_foodtext = (TextView) findViewById(R.id.buyfood_lb_foodtext);
		buyfood_XNear = (RelativeLayout) findViewById(R.id.buyfood_XNear);
		buyfood_XFood = (RelativeLayout) findViewById(R.id.buyfood_XFood);
		buyfood_lb_neartext_image = (ImageView) findViewById(R.id.buyfood_lb_neartext_image);
		buyfood_lb_foodtext_image = (ImageView) findViewById(R.id.buyfood_lb_foodtext_image);
		FoodListView = (ListView) findViewById(R.id.Food_list);
		// The adapter is attached before any data exists; getCount returns 0 while searchCloud is
		// null.
		adapter = new MyAdapter();
		FoodListView.setAdapter(adapter);
		popadapter = new MyPopAdapter();
		Food_nearby_filter = (TextView) findViewById(R.id.Food_nearby_filter);

		// 分支外入口的东西
		food_list_food_ll = (LinearLayout) findViewById(R.id.food_list_food_ll);
		food_list_food_rl = (RelativeLayout) findViewById(R.id.food_list_food_rl);

		cityId = FlyApplication.cityId;
		back = (ImageView) findViewById(R.id.food_back);
		map = (ImageView) findViewById(R.id.Food_map);
		food = (Button) findViewById(R.id.Food_food);
		Food_lb_neartext = (TextView) findViewById(R.id.Food_lb_neartext);
		Food_lb_foodtext = (TextView) findViewById(R.id.Food_lb_foodtext);
		Food_lb_screentext = (TextView) findViewById(R.id.Food_lb_screentext);
		Food_lb_food_imageup = (ImageView) findViewById(R.id.Food_lb_food_imageup);
		Food_lb_nearIcon = (ImageView) findViewById(R.id.Food_lb_nearIcon);
		Food_lb_near_imageup = (ImageView) findViewById(R.id.Food_lb_near_imageup);
		Food_lb_screen_imageup = (ImageView) findViewById(R.id.Food_lb_screen_imageup);
		Food_lb_screenIcon = (ImageView) findViewById(R.id.Food_lb_screenIcon);
		discount = (Button) findViewById(R.id.Food_discount);
		Food_lb_gpstext = (TextView) findViewById(R.id.Food_lb_gpstext);
		Food_lb_foodIcon = (ImageView) findViewById(R.id.Food_lb_foodIcon);
		nullText = (TextView) findViewById(R.id.Food_nullText);
		nearRel = (RelativeLayout) findViewById(R.id.food_XNear);
		foodRel = (RelativeLayout) findViewById(R.id.food_XFood);
		filterRel = (RelativeLayout) findViewById(R.id.food_XFilter);
		// The three browse tabs stay disabled until getIndustryData succeeds and enables them, so
		// the menus cannot open with empty item lists.
		nearRel.setEnabled(false);
		foodRel.setEnabled(false);
		filterRel.setEnabled(false);
		food_lb_gpsrl = (RelativeLayout) findViewById(R.id.food_lb_gpsrl);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.Food_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// 根据是否定位到城市显示定位状态
		if (FlyApplication.locCity != null
				&& !FlyApplication.locCity.equals("")) {
			Food_lb_gpstext.setText("定位已开启");
		} else {
			Food_lb_gpstext.setText("定位未开启");
		}
		FoodListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position indexes searchCloud directly, so the list and the adapter must
				// hold the same items in the same order.
				buyfoodlat = searchCloud.get(arg2).latitude + "";
				buyfoodlng = searchCloud.get(arg2).longitude + "";
				buyfoodownerid = searchCloud.get(arg2).extras.get("autoid")
						+ "";
				ownerName = searchCloud.get(arg2).extras.get("name") + "";
				// Takeout rows go through the service-range and product checks before anything
				// opens; browse rows open the merchant detail page with the row's "autoid".
				if (isbuyfood) {
					getLeftData(arg2);
				} else {
					Intent intent = new Intent();
					intent.setClass(MerchantListActivity.this,
							MerchantDetailsActivity.class);
					intent.putExtra("merchantId",
							searchCloud.get(arg2).extras.get("autoid")
									.toString());
					startActivity(intent);
				}

			}

		});

	}

	/**
	 * 查询商家的服务范围配置，再查询外卖商品
	 */
	private void getLeftData(final int position) {
		// 权限配置接口 判断范围
		MyAsyncTask<Void, Void, MserverConfVo> myAsyncTask = new MyAsyncTask<Void, Void, MserverConfVo>(
				this, false) {

			@Override
			public MserverConfVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMserverConfByOwnerId(
						buyfoodownerid);
			}

			@Override
			public void after(MserverConfVo result) {
				// result is read without a null check, so the task must deliver a response object
				// with a rescode.
				if (result.getRescode().equals("0001")) {
					scopeFlag = false;
				} else if (result.getRescode().equals("0000")) {
					scopeFlag = true;
				} else {
					Toast.makeText(MerchantListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 外卖品类接口 判断有无商品
				product(position);
			}

			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}

	/**
	 * 查询商家外卖商品，根据结果跳转登录、下单页面或提示
	 */
	private void product(final int position) {
		MyAsyncTask<Void, Void, ChannelListVo> myAsyncTask = new MyAsyncTask<Void, Void, ChannelListVo>(
				this, false) {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelAndChannelContent(
						buyfoodownerid, "1");
			}

			@Override
			public void after(ChannelListVo result) {
				if (result.getRescode().equals("2004")) {
					productFlag = false;
				} else if (result.getRescode().equals("0000")) {
					productFlag = true;
				} else {
					Toast.makeText(MerchantListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				if (isbuyfood) {
					// A user with no id goes to LoginActivity for a result; request 201 in
					// onActivityResult then opens the order page from the saved fields.
					if (FlyApplication.user_id == "") {
						intent.setClass(MerchantListActivity.this,
								LoginActivity.class);
						intent.putExtra("forResult", true);
						startActivityForResult(intent, 201);
					} else {
						// The order page opens only when both checks passed. The toasts below
						// cover the other outcomes: a missing range with products reports no
						// service range, and missing products reports no dishes.
						if (scopeFlag == true && productFlag == true) {
							intent.setClass(MerchantListActivity.this,
									OrderListActivity.class);
							intent.putExtra("lat", buyfoodlat);
							intent.putExtra("lng", buyfoodlng);
							intent.putExtra("ownerId", buyfoodownerid);
							intent.putExtra("ownerName", ownerName);
							startActivity(intent);
						}
						if (FlyApplication.user_id.equals("")
								&& !scopeFlag) {
							Toast.makeText(MerchantListActivity.this,
									"商家没有服务范围", Toast.LENGTH_SHORT).show();
						} else if (!scopeFlag && productFlag == true) {
							Toast.makeText(MerchantListActivity.this,
									"商家没有服务范围", Toast.LENGTH_SHORT).show();
						} else if (productFlag == false) {
							Toast.makeText(MerchantListActivity.this,
									"商家暂时没有外卖菜品", Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					// This branch runs only when isbuyfood is false; it opens the detail page with
					// the row's autoid as both "OrderID" and "merchantId".
					intent.setClass(MerchantListActivity.this,
							MerchantDetailsActivity.class);
					intent.putExtra("OrderID",
							"" + (Integer) searchCloud.get(position).extras.get("autoid"));
					intent.putExtra("merchantId",
							searchCloud.get(position).extras.get("autoid")
									.toString());
					startActivity(intent);
				}
			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}

	/**
	 * Takeout search using the send-price variants of the cloud query. Every caller passes
	 * paramsmap, and the searches read the field directly. Unlike getPoiSearch it does not
	 * recompute isChangeCity and shows no toast for an empty page, so an empty page 0 leaves an
	 * empty list.
	 */
	private void getBuyFoodPoiSearch(Map<String, Integer> map) {
		showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
		// Out of the user's city the search is city-wide; inside it, isnearby chooses between a
		// radius search around location and a city-wide search.
		if (FlyApplication.isChangeCity) {
			BaiduLBSSearch
					.getAbstractInstance(this)
					.searchCloudLocalSendPrice(city, q, "", paramsmap,
							pageIndex, new OnResult() {
								@Override
								public void run(CloudSearchResult result) {
									// The dialog closes and both refresh indicators stop whether
									// or not a result came back.
									dissmissWaitingDialog();
									mPullToRefreshView.onFooterRefreshComplete();
									mPullToRefreshView.onHeaderRefreshComplete();
									if (result != null) {
										if (pageIndex == 0) {
											searchCloud = result.poiList;
										} else {
											searchCloud.addAll(result.poiList);
										}
									}
									// Posted even when result is null, so the adapter redraws
									// whatever searchCloud holds.
									handler.sendEmptyMessage(0);
								}
							});
		} else {
			if (isnearby) {
				BaiduLBSSearch
						.getAbstractInstance(this)
						.searchCloudNearbySendPrice(radius, location, q, "",
								paramsmap, pageIndex, new OnResult() {
									@Override
									public void run(CloudSearchResult result) {
										dissmissWaitingDialog();
										mPullToRefreshView
												.onFooterRefreshComplete();
										mPullToRefreshView
												.onHeaderRefreshComplete();
										if (result != null) {
											if (pageIndex == 0) {
												searchCloud = result.poiList;
											} else {
												searchCloud
														.addAll(result.poiList);
											}
										}
										handler.sendEmptyMessage(0);
									}
								});
			} else {
				BaiduLBSSearch
						.getAbstractInstance(this)
						.searchCloudLocalSendPrice(city, q, "", paramsmap,
								pageIndex, new OnResult() {
									@Override
									public void run(CloudSearchResult result) {
										dissmissWaitingDialog();
										mPullToRefreshView
												.onFooterRefreshComplete();
										mPullToRefreshView
												.onHeaderRefreshComplete();
										if (result != null) {
											if (pageIndex == 0) {
												searchCloud = result.poiList;
											} else {
												searchCloud
														.addAll(result.poiList);
											}
										}
										handler.sendEmptyMessage(0);
									}
								});
			}
		}
	}

	/**
	 * 按当前条件搜索商家，涉外时按城市搜索，否则按附近或城市搜索
	 */
	private void getPoiSearch(Map<String, Integer> map) {
		String locCity = FlyApplication.locCity;
		// isChangeCity is recomputed on each browse search from whether the located city name
		// contains the selected city name, so the other search methods see the latest value.
		if (locCity.contains(FlyApplication.city)) {
			FlyApplication.isChangeCity = false;
		} else {
			FlyApplication.isChangeCity = true;
		}
		showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
		if (FlyApplication.isChangeCity) {

			BaiduLBSSearch.getAbstractInstance(this).searchCloudLocal(city, q,
					"", paramsmap, pageIndex, new OnResult() {
						@Override
						public void run(CloudSearchResult result) {
							dissmissWaitingDialog();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							// A null or empty page leaves searchCloud unchanged and shows "no more
							// data". After a pull-up, pageIndex stays at the incremented value.
							if (result != null && result.poiList.size() > 0) {
								// At page 0 the new page replaces the list, and any other
								// page appends to it.
								if (pageIndex == 0) {
									searchCloud = result.poiList;
								} else {
									searchCloud.addAll(result.poiList);
								}
							} else {
								Toast.makeText(MerchantListActivity.this,
										"没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							handler.sendEmptyMessage(0);
						}
					});
		} else {
			if (isnearby) {

				// Radius search around location, which holds longitude first, within radius
				// metres.
				BaiduLBSSearch.getAbstractInstance(this).searchCloudNearby(
						radius, location, q, "", paramsmap, pageIndex,
						new OnResult() {
							@Override
							public void run(CloudSearchResult result) {
								dissmissWaitingDialog();
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.onHeaderRefreshComplete();
								if (result != null && result.poiList.size() > 0) {
									if (pageIndex == 0) {
										searchCloud = result.poiList;
									} else {
										searchCloud.addAll(result.poiList);
									}
								} else {
									Toast.makeText(MerchantListActivity.this,
											"没有更多数据了", Toast.LENGTH_SHORT).show();
								}
								handler.sendEmptyMessage(0);
							}
						});
			} else {
				BaiduLBSSearch.getAbstractInstance(this).searchCloudLocal(city,
						q, "", paramsmap, pageIndex, new OnResult() {
							@Override
							public void run(CloudSearchResult result) {
								dissmissWaitingDialog();
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.onHeaderRefreshComplete();
								if (result != null && result.poiList.size() > 0) {
									if (pageIndex == 0) {
										searchCloud = result.poiList;
									} else {
										searchCloud.addAll(result.poiList);
									}
								} else {
									Toast.makeText(MerchantListActivity.this,
											"没有更多数据了", Toast.LENGTH_SHORT).show();
								}
								handler.sendEmptyMessage(0);
							}
						});
			}
		}
	}

	/**
	 * Builds menuItems from the area response and then triggers the latch. When the user is
	 * outside the located city there is no "附近" group, so index 0 is the hot-area group; otherwise
	 * index 0 is "附近" and index 1 the hot areas. Districts follow in both cases.
	 */
	private void getNearData() {
		if (FlyApplication.isChangeCity) {
			new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(false) {
				@Override
				public AreaAndShopAreaVo before(Void... params) throws Exception {
					// Items are appended to menuItems with no clearing, so the list holds one
					// load's items only because this method runs once per activity.
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					// 判断网络请求是否成功
					if (result.getRescode().equals("0000")) {
						// The hot-area group occupies index 0, so districts sit at i - 1; with
						// three districts the loop runs four times.
						for (int i = 0; i < result.getAreaList().size() + 1; i++) {
							ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
							if (i == 0) {
								// 是热门商区id为-1
								for (int j = 0; j < result.getHostShopareaList()
										.size(); j++) {
									String name = result.getHostShopareaList()
											.get(j).getShopareaName();// 区域的名字
									int industryClassifyId = Integer
											.parseInt(result
													.getHostShopareaList()
													.get(j).getShopareaId());// 区域id
									// The parsed parent id is replaced by -2, but the string must
									// still parse as an int or parseInt throws.
									int parentId = Integer
											.parseInt(result
													.getHostShopareaList()
													.get(j).getParentareaId());// 区域父id
									// The parsed parent id is replaced by -2, but the string must
									// still parse as an int or parseInt throws.
									parentId = -2;
									tempMenuItems.add(new MenuItem(false, name,
											industryClassifyId, parentId, null));
								}
								// Group id -1 equals the initial area value, so showPopMenu
								// reselects this group until another area is picked.
								menuItems.add(new MenuItem(true, "全部热门商区",
										-1, -1, tempMenuItems));
							} else {
								for (int j = 0; j < result.getAreaList()
										.get(i - 1).getShopareaList().size() + 1; j++) {
									// Each district group opens with a "全部" child that carries the
									// district's own id and parentId 0, so getValue can filter by
									// the whole district.
									if (j == 0) {
										tempMenuItems.add(new MenuItem(false,
												"全部", Integer.parseInt(result
														.getAreaList().get(i - 1)
														.getAreaId()), 0, null));
									} else {
										String name = result.getAreaList()
												.get(i - 1).getShopareaList()
												.get(j - 1).getShopareaName();// 区域的名字
										int industryClassifyId = Integer
												.parseInt(result.getAreaList()
														.get(i - 1)
														.getShopareaList()
														.get(j - 1)
														.getShopareaId());// 区域id
										int parentId = Integer
												.parseInt(result.getAreaList()
														.get(i - 1)
														.getShopareaList()
														.get(j - 1)
														.getParentareaId());// 区域父id
										tempMenuItems.add(new MenuItem(false,
												name, industryClassifyId,
												parentId, null));
									}
								}
								String name = result.getAreaList().get(i - 1)
										.getArea();// 区域的名字
								int industryClassifyId = Integer.parseInt(result
										.getAreaList().get(i - 1).getAreaId());// 区域id
								int parentId = Integer.parseInt(result
										.getAreaList().get(i - 1).getFather());// 区域父id

								menuItems.add(new MenuItem(true, name,
										industryClassifyId, parentId,
										tempMenuItems));
							}
						}
					} else {
						Toast.makeText(MerchantListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
					}
					// Runs on both success and failure, so the first search starts even when the
					// area request fails.
					if (isloadfinish) {
						isloadfinish = false;
						handler.sendEmptyMessage(3);
					} else {
						isloadfinish = true;
					}
				}

				@Override
				public void exception() {
				}
			}.execute();
		} else {

			new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(false) {
				@Override
				public AreaAndShopAreaVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					// 判断网络请求是否成功
					if (result.getRescode().equals("0000")) {
						// Two leading groups, "附近" and the hot areas, push districts to i - 2;
						// with three districts the loop runs five times.
						for (int i = 0; i < result.getAreaList().size() + 2; i++) {
							ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
							if (i == 0) {
								// Nearby children carry the radius in metres as their id and
								// parentId -1, which getValue copies into radius; "附近（智能排序）" also
								// uses 5000.
								tempMenuItems.add(new MenuItem(false,
										"附近（智能排序）", 5000, -1, null));
								tempMenuItems.add(new MenuItem(false, "500米",
										500, -1, null));
								tempMenuItems.add(new MenuItem(false, "1000米",
										1000, -1, null));
								tempMenuItems.add(new MenuItem(false, "2000米",
										2 * 1000, -1, null));
								tempMenuItems.add(new MenuItem(false, "5000米",
										5 * 1000, -1, null));
								// Group id -1 equals the initial area value, so the nearby group
								// is the one reselected until another area is picked.
								menuItems.add(new MenuItem(true, "附近", -1, -1,
										tempMenuItems));

							} else {
								if (i == 1) {
									// 是热门商区id为-2
									for (int j = 0; j < result
											.getHostShopareaList().size(); j++) {
										String name = result
												.getHostShopareaList().get(j)
												.getShopareaName();// 区域的名字
										int industryClassifyId = Integer
												.parseInt(result
														.getHostShopareaList()
														.get(j).getShopareaId());// 区域id
										int parentId = Integer
												.parseInt(result
														.getHostShopareaList()
														.get(j)
														.getParentareaId());// 区域父id
										// Replaced by -2 so getValue filters these picks by their
										// shop area. The string must still parse as an int.
										parentId = -2;
										tempMenuItems.add(new MenuItem(false,
												name, industryClassifyId,
												parentId, null));
									}
									// Hot-area group id -2 is the value getValue gives area when a
									// hot shop area is picked, so showPopMenu can reselect this
									// group.
									menuItems.add(new MenuItem(true, "全部热门商区",
											-2, -1, tempMenuItems));
								} else {

									for (int j = 0; j < result.getAreaList()
											.get(i - 2).getShopareaList().size() + 1; j++) {
										if (j == 0) {
											tempMenuItems
													.add(new MenuItem(
															false,
															"全部",
															Integer.parseInt(result
																	.getAreaList()
																	.get(i - 2)
																	.getAreaId()),
															0, null));
										} else {
											String name = result
													.getAreaList().get(i - 2)
													.getShopareaList()
													.get(j - 1).getShopareaName();// 区域的名字
											int industryClassifyId = Integer
													.parseInt(result
															.getAreaList()
															.get(i - 2)
															.getShopareaList()
															.get(j - 1)
															.getShopareaId());// 区域id
											int parentId = Integer
													.parseInt(result
															.getAreaList()
															.get(i - 2)
															.getShopareaList()
															.get(j - 1)
															.getParentareaId());// 区域父id
											tempMenuItems
													.add(new MenuItem(
															false,
															name,
															industryClassifyId,
															parentId, null));
										}
									}
									String name = result.getAreaList()
											.get(i - 2).getArea();// 区域的名字
									int industryClassifyId = Integer
											.parseInt(result.getAreaList()
													.get(i - 2).getAreaId());// 区域id
									int parentId = Integer.parseInt(result
											.getAreaList().get(i - 2)
											.getFather());// 区域父id

									menuItems.add(new MenuItem(true, name,
											industryClassifyId, parentId,
											tempMenuItems));
								}
							}

						}
					} else {
						Toast.makeText(MerchantListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
					}
					if (isloadfinish) {
						isloadfinish = false;
						handler.sendEmptyMessage(3);
					} else {
						isloadfinish = true;
					}
				}

				@Override
				public void exception() {
				}
			}.execute();
		}
	}

	/**
	 * 获取行业分类并生成分类菜单
	 */
	private void getIndustryData() {
		// 拿到东西，然后搜索业务分类
		new ItktOtherAsyncTask<Void, Void, CategoryOneListVo>("", true) {

			@Override
			public CategoryOneListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getIndustryClassifyList();
			}

			@Override
			public void after(CategoryOneListVo result) {
				// 判断网络请求是否成功
				if (result.getRescode().equals("0000")) {
					nearRel.setEnabled(true);
					foodRel.setEnabled(true);
					filterRel.setEnabled(true);
					buyfood_XFood.setEnabled(true);
					buyfood_XNear.setEnabled(true);

					// 如果从分支外入口进来，取传过来的分类的子分类，否则取分类1的子分类
					if (entrypage == 3) {
						for (int i = 0; i < result.getIndustryClassifyList()
								.size(); i++) {
							if (result.getIndustryClassifyList().get(i)
									.getIndustryClassifyId() == industryClassifyId) {
								childList = result.getIndustryClassifyList()
										.get(i).getChildList();
							}
						}
					} else {
						for (int i = 0; i < result.getIndustryClassifyList()
								.size(); i++) {
							if (result.getIndustryClassifyList().get(i)
									.getIndustryClassifyId() == 1) {
								childList = result.getIndustryClassifyList()
										.get(i).getChildList();
							}
						}
					}
					// Index 0 is "全部分类" with id -4, whose only child "全部" has id -2, and
					// categories follow at i - 1. Each category starts with a "全部" child that
					// carries the category's own id and parentId 0.
					for (int i = 0; i < result.getIndustryClassifyList().size() + 1; i++) {
						ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
						if (i == 0) {
							tempMenuItems.add(new MenuItem(false, "全部", -2, -4, null));
							industryMenuItems.add(new MenuItem(true, "全部分类",
									-4, -1, tempMenuItems));
						} else {
							for (int j = 0; j < result.getIndustryClassifyList()
									.get(i - 1).getChildList().size() + 1; j++) {
								if (j == 0) {
									tempMenuItems.add(new MenuItem(false, "全部",
											result.getIndustryClassifyList()
													.get(i - 1)
													.getIndustryClassifyId(),
											0, null));
								} else {
									String name = result
											.getIndustryClassifyList()
											.get(i - 1).getChildList()
											.get(j - 1).getIndustryClassifyName();// 行业的名字
									int industryClassifyId = result
											.getIndustryClassifyList()
											.get(i - 1).getChildList()
											.get(j - 1).getIndustryClassifyId();// 行业id
									int parentId = result
											.getIndustryClassifyList()
											.get(i - 1).getChildList()
											.get(j - 1).getParentId();// 行业父id
									tempMenuItems
											.add(new MenuItem(false, name,
													industryClassifyId,
													parentId, null));
								}
							}

							String namef = result.getIndustryClassifyList()
									.get(i - 1).getIndustryClassifyName();// 行业的名字
							int industryClassifyIdf = result
									.getIndustryClassifyList().get(i - 1)
									.getIndustryClassifyId();// 行业id
							int parentIdf = result.getIndustryClassifyList()
									.get(i - 1).getParentId();// 行业父id
							industryMenuItems.add(new MenuItem(true, namef,
									industryClassifyIdf, parentIdf,
									tempMenuItems));
						}

					}
				} else {
					Toast.makeText(MerchantListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
				}
				// Reached on both success and failure, so a failed category load still lets the
				// first search run.
				if (isloadfinish) {
					isloadfinish = false;
					handler.sendEmptyMessage(3);
				} else {
					isloadfinish = true;
				}
			};

			public void exception() {

			}
		}.execute();
	}

	/**
	 * 设置各按钮的点击事件
	 */
	private void addListener() {
		// Opens the send-price popup. The tick shown on open comes from the tab's current label,
		// so each option must write exactly the label string checked here.
		buyfood_XNear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 外卖附近
				if (isbuysendpriceboolean == true) {
					isbuysendpriceboolean = false;
				}
				isbuysendpriceboolean = true;
				isbuyindustryboolean = false;
				handler.sendEmptyMessage(1);
				buyfood_lb_neartext.setTextColor(Color.RED);
				buyfood_lb_neartext_image
						.setImageResource(R.drawable.order_content_btn_collapse);
				// A new content view is inflated on each open while the PopupWindow is created
				// once and reused; showOnlyFoodIndustry shares the same window.
				viewpice = View.inflate(getApplicationContext(),
						R.layout.pop_food_buyfood_sendprice, null);
				if (pricepopupWindow == null) {
					pricepopupWindow = new PopupWindow(
							MerchantListActivity.this);

					pricepopupWindow.setWidth(LayoutParams.MATCH_PARENT);
					pricepopupWindow.setHeight(LayoutParams.MATCH_PARENT);
					pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());// 产生背景得半透明效果
					pricepopupWindow.setFocusable(true);// 响应点击，回退
					pricepopupWindow.setOutsideTouchable(true);
				}
				food_pop_buyfood_sendprice_title = (TextView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_title);
				food_pop_buyfood_sendprice_0yuan = (TextView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_0yuan);
				food_pop_buyfood_sendprice_20yuan = (TextView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_20yuan);
				food_pop_buyfood_sendprice_50yuan = (TextView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_50yuan);
				food_pop_buyfood_sendprice_100yuan = (TextView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_100yuan);

				food_pop_buyfood_sendprice_image = (ImageView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_image);
				food_pop_buyfood_sendprice_image0 = (ImageView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_image0);
				food_pop_buyfood_sendprice_image20 = (ImageView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_image20);
				food_pop_buyfood_sendprice_image50 = (ImageView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_image50);
				food_pop_buyfood_sendprice_image100 = (ImageView) viewpice
						.findViewById(R.id.food_pop_buyfood_sendprice_image100);

				// Only the five known labels tick a row; any other label leaves all five ticks as
				// they are in the layout.
				if (buyfood_lb_neartext.getText().equals("起送不限")) {
					food_pop_buyfood_sendprice_image.setVisibility(View.VISIBLE);
					food_pop_buyfood_sendprice_image0
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image20
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image50
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image100
							.setVisibility(View.INVISIBLE);
				} else if (buyfood_lb_neartext.getText().equals("0元起送")) {
					food_pop_buyfood_sendprice_image
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image0.setVisibility(View.VISIBLE);
					food_pop_buyfood_sendprice_image20
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image50
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image100
							.setVisibility(View.INVISIBLE);

				} else if (buyfood_lb_neartext.getText().equals("20元内起送")) {
					food_pop_buyfood_sendprice_image
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image0.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image20
							.setVisibility(View.VISIBLE);
					food_pop_buyfood_sendprice_image50
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image100
							.setVisibility(View.INVISIBLE);

				} else if (buyfood_lb_neartext.getText().equals("50元内起送")) {
					food_pop_buyfood_sendprice_image
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image0.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image20
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image50
							.setVisibility(View.VISIBLE);
					food_pop_buyfood_sendprice_image100
							.setVisibility(View.INVISIBLE);

				} else if (buyfood_lb_neartext.getText().equals("100元内起送")) {
					food_pop_buyfood_sendprice_image
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image0.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image20
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image50
							.setVisibility(View.INVISIBLE);
					food_pop_buyfood_sendprice_image100
							.setVisibility(View.VISIBLE);

				}

				// 以某个控件的x和y的偏移量位置开始显示窗口
				pricepopupWindow.setContentView(viewpice);
				pricepopupWindow.showAsDropDown(buyfood_XNear, 5, 5);
				pricepopupWindow.update();
				// Each option sets its label and tick, resets pageIndex, clears the list, sets or
				// removes sendupPrices, searches, closes the popup, and then clears both flags
				// before posting message 1.
				food_pop_buyfood_sendprice_title
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								buyfood_lb_neartext.setTextColor(Color.BLACK);
								buyfood_lb_neartext_image
										.setImageResource(R.drawable.order_content_btn_dropdown);
								food_pop_buyfood_sendprice_image
										.setVisibility(View.VISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.INVISIBLE);
								buyfood_lb_neartext.setText("起送不限");
								pageIndex = 0;
								if (searchCloud != null) {
									searchCloud.clear();
								}
								// "起送不限" drops the send-price filter; the other options put 0, 20,
								// 50 or 100 as the send-price limit.
								paramsmap.remove("sendupPrices");
								getBuyFoodPoiSearch(paramsmap);
								pricepopupWindow.dismiss();
								isbuysendpriceboolean = false;
								isbuyindustryboolean = false;
								// 根据布尔判断
								handler.sendEmptyMessage(1);
							}
						});
				food_pop_buyfood_sendprice_0yuan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								buyfood_lb_neartext.setTextColor(Color.BLACK);
								buyfood_lb_neartext_image
										.setImageResource(R.drawable.order_content_btn_dropdown);
								food_pop_buyfood_sendprice_image
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.VISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.INVISIBLE);
								buyfood_lb_neartext.setText("0元起送");
								pageIndex = 0;
								if (searchCloud != null) {
									searchCloud.clear();
								}
								paramsmap.put("sendupPrices", 0);
								getBuyFoodPoiSearch(paramsmap);
								pricepopupWindow.dismiss();
								isbuysendpriceboolean = false;
								isbuyindustryboolean = false;
								// 根据布尔判断
								handler.sendEmptyMessage(1);
								food_pop_buyfood_sendprice_image
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.VISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.INVISIBLE);

							}
						});
				food_pop_buyfood_sendprice_20yuan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								buyfood_lb_neartext.setTextColor(Color.BLACK);
								buyfood_lb_neartext_image
										.setImageResource(R.drawable.order_content_btn_dropdown);
								buyfood_lb_neartext.setText("20元内起送");
								food_pop_buyfood_sendprice_image
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.VISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.INVISIBLE);
								pageIndex = 0;
								if (searchCloud != null) {
									searchCloud.clear();
								}
								paramsmap.put("sendupPrices", 20);
								getBuyFoodPoiSearch(paramsmap);
								pricepopupWindow.dismiss();
								isbuysendpriceboolean = false;
								isbuyindustryboolean = false;
								// 根据布尔判断
								handler.sendEmptyMessage(1);
							}

						});
				food_pop_buyfood_sendprice_50yuan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								buyfood_lb_neartext.setTextColor(Color.BLACK);
								buyfood_lb_neartext_image
										.setImageResource(R.drawable.order_content_btn_dropdown);
								food_pop_buyfood_sendprice_image
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.VISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.INVISIBLE);
								buyfood_lb_neartext.setText("50元内起送");
								pageIndex = 0;
								if (searchCloud != null) {
									searchCloud.clear();
								}
								paramsmap.put("sendupPrices", 50);
								getBuyFoodPoiSearch(paramsmap);
								pricepopupWindow.dismiss();
								isbuysendpriceboolean = false;
								isbuyindustryboolean = false;
								// 根据布尔判断
								handler.sendEmptyMessage(1);
							}
						});
				food_pop_buyfood_sendprice_100yuan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								buyfood_lb_neartext.setTextColor(Color.BLACK);
								buyfood_lb_neartext_image
										.setImageResource(R.drawable.order_content_btn_dropdown);
								food_pop_buyfood_sendprice_image
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image0
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image20
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image50
										.setVisibility(View.INVISIBLE);
								food_pop_buyfood_sendprice_image100
										.setVisibility(View.VISIBLE);
								buyfood_lb_neartext.setText("100元内起送");
								pageIndex = 0;
								if (searchCloud != null) {
									searchCloud.clear();
								}
								paramsmap.put("sendupPrices", 100);
								getBuyFoodPoiSearch(paramsmap);
								pricepopupWindow.dismiss();
								isbuysendpriceboolean = false;
								isbuyindustryboolean = false;
								// 根据布尔判断
								handler.sendEmptyMessage(1);
							}
						});
				// Taps on the content view itself close the popup and restore the tab colours
				// without changing the search.
				viewpice.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						// 根据布尔判断
						handler.sendEmptyMessage(1);
					}
				});

			}
		});
		// 外卖分类类别
		buyfood_XFood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isbuyindustryboolean == true) {
					isbuyindustryboolean = false;
				}
				isbuyindustryboolean = true;
				isbuysendpriceboolean = false;
				handler.sendEmptyMessage(1);

				buyfood_lb_foodtext.setTextColor(Color.RED);
				buyfood_lb_foodtext_image
						.setImageResource(R.drawable.order_content_btn_collapse);
				showOnlyFoodIndustry();

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The area and category menus are closed first so only one dropdown is shown under
		// food_lb_gpsrl.
		filterRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (cascadingMenuPopWindow != null) {
					cascadingMenuPopWindow.dismiss();
				}
				if (foodMenuPopWindow != null) {
					foodMenuPopWindow.dismiss();
				}
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = true;
				handler.sendEmptyMessage(1);
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0010_icon_sx_hong);
				Food_lb_screentext.setTextColor(Color.RED);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				showFilterPopWindow();
			}
		});
		/** 美食点击 */
		food.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iscoupon = false;
				food.setBackgroundResource(R.drawable.meishi_title_btn1);
				food.setTextColor(getResources().getColor(R.color.white));
				discount.setBackgroundResource(R.drawable.meishi_title_btn3);
				discount.setTextColor(getResources().getColor(R.color.food_red));
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceDiscount");
				getPoiSearch(paramsmap);
			}
		});
		/** 优惠点击 */
		discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iscoupon = true;
				food.setBackgroundResource(R.drawable.meishi_title_btn4);
				food.setTextColor(getResources().getColor(R.color.food_red));
				discount.setBackgroundResource(R.drawable.meishi_title_btn2);
				discount.setTextColor(getResources().getColor(R.color.white));
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.put("provideServiceDiscount", 0);
				getPoiSearch(paramsmap);
			}
		});
		nearRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (foodMenuPopWindow != null) {
					foodMenuPopWindow.dismiss();
				}
				isnearboolean = true;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
				Food_lb_nearIcon
						.setImageResource(R.drawable.lb_0015_icon_fj_hong);
				Food_lb_neartext.setTextColor(Color.RED);
				Food_lb_near_imageup
						.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				// 如果这个为true的话param就会变成行业，这时候就要设回false
				isindustry = false;

				showPopMenu();

			}
		});

		foodRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (cascadingMenuPopWindow != null) {
					cascadingMenuPopWindow.dismiss();
				}

				Food_lb_foodIcon
						.setImageResource(R.drawable.lb_0014_icon_ms_hong);
				Food_lb_foodtext.setTextColor(Color.RED);
				Food_lb_food_imageup
						.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				// Set before showIndustryPopMenu so a pick from that menu is handled as a
				// category.
				isindustry = true;
				showIndustryPopMenu();
				isnearboolean = false;
				isindustryboolean = true;
				isfilterbooean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);

			}
		});
		map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In takeout mode the map icon opens the keyword search (request 200) if the user
				// is located and still in the located city; in browse mode it passes the current
				// results to SellerLoaction through FlyApplication.cloudPoiList.
				if (isbuyfood) {
					// 判断有无涉外改变范围
					if (FlyApplication.locCity != null
							&& !FlyApplication.locCity.equals("")) {
						if (!FlyApplication.isChangeCity) {
							Intent intent = new Intent(
									MerchantListActivity.this,
									FoodMerchanSearch.class);
							startActivityForResult(intent, 200);
						}
					}
				} else {
					Intent intent = new Intent(MerchantListActivity.this,
							SellerLoaction.class);
					FlyApplication.cloudPoiList = searchCloud;
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Shows the three-option service filter. The options share one pattern: reset the tab,
	 * highlight the option, reset paging, set the provideServiceOrder and provideServiceTakeout
	 * keys, search and close.
	 */
	private void showFilterPopWindow() {
		// A fresh view on each open, so highlights come only from the mCurrentSetting switch
		// below.
		view1 = View.inflate(this, R.layout.popwindow_food_filter, null);
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(MerchantListActivity.this);

			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());// 产生背景得半透明效果
			mpopupWindow.setFocusable(true);// 响应点击，回退
			mpopupWindow.setOutsideTouchable(true);
		}

		mpopupWindow.setContentView(view1);
		// 以某个控件的x和y的偏移量位置开始显示窗口
		mpopupWindow.showAsDropDown(food_lb_gpsrl, 0, 0);
		mpopupWindow.update();
		final TextView food_popwindow_filter_seat = (TextView) view1.findViewById(R.id.food_popwindow_filter_seat);
		final TextView food_popwindow_filter_buyfood = (TextView) view1.findViewById(R.id.food_popwindow_filter_buyfood);
		final TextView food_popwindow_filter_all = (TextView) view1.findViewById(R.id.food_popwindow_filter_all);
		// 根据当前选择高亮对应项
		switch (mCurrentSetting) {
		case FILTER_SETTING_ALL:
			food_popwindow_filter_all
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_buyfood
					.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_seat
					.setBackgroundDrawable(new BitmapDrawable());
			break;
		case FILTER_SETTING_SEAT:
			food_popwindow_filter_seat
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_buyfood
					.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_all
					.setBackgroundDrawable(new BitmapDrawable());
			break;
		case FILTER_SETTING_OUT:
			food_popwindow_filter_buyfood
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_seat
					.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_all
					.setBackgroundDrawable(new BitmapDrawable());
			break;
		}

		food_popwindow_filter_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				food_popwindow_filter_all
						.setBackgroundResource(R.drawable.personalhome_list_line_600);
				isseatstore = 1;
				Food_lb_screentext.setText("全部商家");
				mCurrentSetting = FILTER_SETTING_ALL;
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				// "全部商家" removes both service filters, so the search covers every merchant type.
				paramsmap.remove("provideServiceOrder");
				paramsmap.remove("provideServiceTakeout");
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
			}
		});
		food_popwindow_filter_seat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				food_popwindow_filter_seat
						.setBackgroundResource(R.drawable.personalhome_list_line_600);
				isseatstore = 1;
				Food_lb_screentext.setText("订座商户");
				mCurrentSetting = FILTER_SETTING_SEAT;
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceTakeout");
				// Seat booking and takeout are kept exclusive: each option removes the other's key
				// before putting its own 0.
				paramsmap.put("provideServiceOrder", 0);
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
			}
		});
		food_popwindow_filter_buyfood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				food_popwindow_filter_buyfood
						.setBackgroundResource(R.drawable.personalhome_list_line_600);
				isseatstore = 0;
				Food_lb_screentext.setText("外卖商户");
				mCurrentSetting = FILTER_SETTING_OUT;
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceOrder");
				paramsmap.put("provideServiceTakeout", 0);
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
			}
		});
	
		// Taps on the content view outside the options close the popup and restore the tab colours
		// without searching.
		view1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
				mpopupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示或隐藏行业分类菜单，再次显示时选中当前分类
	 */
	private void showIndustryPopMenu() {
		if (foodMenuPopWindow == null) {
			foodMenuPopWindow = new CascadingMenuPopWindow(
					getApplicationContext(), industryMenuItems);

			foodMenuPopWindow.setBackgroundDrawable(dw);
			foodMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			foodMenuPopWindow.showAsDropDown(food_lb_gpsrl, 0, 0);
		} else if (foodMenuPopWindow != null && foodMenuPopWindow.isShowing()) {
			foodMenuPopWindow.dismiss();
		} else {
			if (industryMenuItems != null) {
				for (int i = 0; i < industryMenuItems.size(); i++) {
					if (industryMenuItems.get(i).getIndustryClassifyId() == industryClassifyId) {
						foodMenuPopWindow.cascadingMenuView.firstMenuListViewAdapter
								.setSelectedPositionNoNotify(i);
						foodMenuPopWindow.cascadingMenuView.childrenItem
								.clear();
						foodMenuPopWindow.cascadingMenuView.childrenItem
								.addAll(industryMenuItems.get(i)
										.getChildMenuItems());
						foodMenuPopWindow.cascadingMenuView.secondMenuListViewAdapter
								.notifyDataSetChanged();
					}
				}
			}

			foodMenuPopWindow.showAsDropDown(food_lb_gpsrl, 0, 0);
		}

	}

	/**
	 * 显示或隐藏附近/商区菜单，再次显示时选中当前区域
	 */
	private void showPopMenu() {
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(
					getApplicationContext(), menuItems);
			cascadingMenuPopWindow.setBackgroundDrawable(dw);
			cascadingMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(food_lb_gpsrl, 0, 0);
		} else if (cascadingMenuPopWindow != null
				&& cascadingMenuPopWindow.isShowing()) {
			cascadingMenuPopWindow.dismiss();
		} else {
			if (menuItems != null) {
				for (int i = 0; i < menuItems.size(); i++) {
					if (menuItems.get(i).getIndustryClassifyId() == area) {
						cascadingMenuPopWindow.cascadingMenuView.firstMenuListViewAdapter
								.setSelectedPositionNoNotify(i);
						cascadingMenuPopWindow.cascadingMenuView.childrenItem
								.clear();
						cascadingMenuPopWindow.cascadingMenuView.childrenItem
								.addAll(menuItems.get(i).getChildMenuItems());
						cascadingMenuPopWindow.cascadingMenuView.secondMenuListViewAdapter
								.notifyDataSetChanged();
					}
				}
			}

			cascadingMenuPopWindow.showAsDropDown(food_lb_gpsrl, 0, 0);
		}

	}

	/**
	 * Toggles an area menu fragment inside R.id.liner: it builds and attaches the fragment when
	 * none is held and removes it otherwise, in one animated transaction.
	 */
	public void showFragmentMenu() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
				R.anim.short_menu_pop_out);
		if (cascadingMenuFragment == null) {
			cascadingMenuFragment = CascadingMenuFragment.getInstance();
			cascadingMenuFragment.setMenuItems(menuItems);
			cascadingMenuFragment
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
		} else {
			fragmentTransaction.remove(cascadingMenuFragment);
			cascadingMenuFragment = null;
		}
		fragmentTransaction.commit();
	}

	/**
	 * Shared by both cascading menus and the fragment. getValue turns a pick into paramsmap
	 * changes and a new search, and onClick clears the category filters.
	 */
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener, CascadingMenuViewAllSort {
		@Override
		public void getValue(MenuItem menuItem) {
			// An item with an empty name starts no search; it only closes the area menu if that
			// menu is showing.
			if (menuItem.getName() != null && !menuItem.getName().equals("")) {
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				// Dropping the fragment reference makes the next showFragmentMenu call build a new
				// fragment instead of removing the old one.
				cascadingMenuFragment = null;
				if (isindustry) {
					Food_lb_foodIcon
							.setImageResource(R.drawable.lb_0005_icon_ms_hui);
					Food_lb_foodtext.setTextColor(Color.BLACK);
					Food_lb_food_imageup
							.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				} else {
					Food_lb_nearIcon
							.setImageResource(R.drawable.lb_0016_icon_fj_hui);
					Food_lb_neartext.setTextColor(Color.BLACK);
					Food_lb_near_imageup
							.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				}

				// 如果点了全部，则把父栏目相应的名字设置出来
				if (menuItem.getName().equals("全部")) {
					if (isindustry) {
						// 行业分类,，判断
						for (int i = 0; i < industryMenuItems.size(); i++) {
							if (industryMenuItems.get(i).getIndustryClassifyId() == menuItem
									.getIndustryClassifyId()) {
								Food_lb_foodtext.setText(industryMenuItems
										.get(i).getName());
							}
						}
						if (menuItem.getIndustryClassifyId() == -2) {
							Food_lb_foodtext.setText("全部分类");
						}
					} else {
						for (int i = 0; i < menuItems.size(); i++) {
							if (menuItems.get(i).getIndustryClassifyId() == menuItem
									.getIndustryClassifyId()) {
								Food_lb_neartext.setText(menuItems.get(i)
										.getName());
							}
						}
					}
				} else {// 没点全部 直接设值
					if (isindustry) {
						Food_lb_foodtext.setText(menuItem.getName());
					} else {
						Food_lb_neartext.setText(menuItem.getName());
					}

				}
				// 搜索
				if (isindustry) {// 行业分类
					// Removed first so a child pick sends only industryClassifyIdChild; the "全部"
					// branch puts the parent id back.
					paramsmap.remove("industryClassifyId");
					if (menuItem.getIndustryClassifyId() == -2) {
						// -4 is the id of the "全部分类" group, so showIndustryPopMenu reselects row 0
						// next time.
						industryClassifyId = -4;// 这时候一级行业就是自己，二级id就不要了
						paramsmap.remove("industryClassifyId");
						paramsmap.remove("industryClassifyIdChild");
					} else if (menuItem.getName().equals("全部")) {// 商户分类点全部则没有二级id
						industryClassifyId = menuItem
								.getIndustryClassifyId();
						paramsmap.remove("industryClassifyIdChild");
						paramsmap.put("industryClassifyId",
								industryClassifyId);
					} else {// 商户分类没点全部的子分类
						// The parent id is stored so the menu can reselect the parent group; the
						// child id alone filters the search.
						industryClassifyId = menuItem.getParentId();
						industryClassifyIdChild = menuItem
								.getIndustryClassifyId();
						paramsmap.put("industryClassifyIdChild",
								industryClassifyIdChild);
					}

				} else {// 行业分类之外
					// Nearby children carry their radius as id, so "2000米" sets radius to 2000 and
					// the search switches to the radius query with no area keys.
					if (menuItem.getParentId() == -1) {// 如果父id等于-1是附近的
						area = -1;
						isnearby = true;
						radius = menuItem.getIndustryClassifyId();
						paramsmap.remove("areaId");
						paramsmap.remove("shopareaId");
					} else if (menuItem.getParentId() == -2) {
						// Hot shop areas filter by shopareaId within the city, so cityId is put as
						// an int; the cityId key then stays in paramsmap for later searches.
						area = -2;
						isnearby = false;
						paramsmap.remove("areaId");
						shopid = menuItem.getIndustryClassifyId();
						paramsmap.put("shopareaId", shopid);
						paramsmap.put("cityId",
								Integer.parseInt(cityId));
					} else {// 不是附近的id，全部的话
						isnearby = false;
						// "全部" entries carry their district's own id with parentId 0, so only the
						// name tells them apart from a shop area. "全部" filters by areaId and drops
						// shopareaId, while a shop area puts shopareaId and drops areaId.
						if (menuItem.getName().equals("全部")) {
							area = menuItem.getIndustryClassifyId();
							paramsmap.remove("shopareaId");
							paramsmap.put("areaId", area);
						} else {// 商区子分类，shopareaid
							area = menuItem.getParentId();
							shopid = menuItem.getIndustryClassifyId();
							paramsmap.remove("areaId");
							paramsmap.put("shopareaId", shopid);
						}
					}

				}
				// The search and the tab reset run only for named items; message 1 then repaints
				// all three tabs grey.
				getPoiSearch(paramsmap);
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
			} else {
				if (cascadingMenuPopWindow != null
						&& cascadingMenuPopWindow.isShowing()) {
					cascadingMenuPopWindow.dismiss();
				}
			}
		}

		/**
		 * Reset action: returns to page 0, clears the list and drops both category keys, keeping
		 * the area and service filters.
		 */
		@Override
		public void onClick(View view) {
			pageIndex = 0;
			if (searchCloud != null) {
				searchCloud.clear();
			}
			paramsmap.remove("industryClassifyId");
			paramsmap.remove("industryClassifyId");
			paramsmap.remove("industryClassifyIdChild");
			getPoiSearch(paramsmap);
			isnearboolean = false;
			isindustryboolean = false;
			isfilterbooean = false;
			// 根据布尔判断
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Draws each merchant row from searchCloud and its extras map, reusing rows through
	 * ViewHolder.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list reports 0 rows, so the list can be drawn before the first
			// search returns.
			return (searchCloud == null || searchCloud.size() <= 0) ? 0
					: searchCloud.size();
		}

		@Override
		public Object getItem(int position) {
			return searchCloud.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Extras of the row being drawn, reassigned in each getView call.
		 */
		private Map<String, Object> extras;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the holder stored as the tag saves the lookups on
			// reuse.
			if (convertView == null) {
				view = View.inflate(MerchantListActivity.this,
						R.layout.item_food_mearchlist, null);
				convertView = view;
				holder = new ViewHolder();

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
				holder.catagory = (TextView) convertView
						.findViewById(R.id.food_mearchilist_item_catagory);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			extras = searchCloud.get(position).extras;
			// title
			holder.name.setText(extras.get("name") + "");

			// 类型
			Object shopareaName = extras.get("shopareaName");
			String sn = "";
			if (shopareaName != null) {
				sn = shopareaName.toString() + " ";
			}
			Object industryClassifyIdChildName = extras
					.get("industryClassifyIdChildName");
			String icic = "";
			if (industryClassifyIdChildName != null) {
				icic = industryClassifyIdChildName.toString();
			}
			// Category line: the shop-area name plus a space, then the sub-category name; either
			// part is left out when missing.
			holder.catagory.setText(sn+icic );

			// 星星
			String l = extras.get("level").toString();

			if (l.equals("1")) {
				holder.star.setImageResource(R.drawable.meishi_icon_star1);
			} else if (l.equals("2")) {
				holder.star.setImageResource(R.drawable.lb_startwo_y);
			} else if (l.equals("3")) {
				holder.star.setImageResource(R.drawable.lb_star3_y);
			} else if (l.equals("4")) {
				holder.star.setImageResource(R.drawable.lb_star4_y);
			} else if (l.equals("5")) {
				holder.star.setImageResource(R.drawable.lb_star_y);
			}

			// 服务图标
			if (isbuyfood) {
				holder.pic1.setVisibility(View.INVISIBLE);
				holder.pic2.setVisibility(View.INVISIBLE);
				holder.pic3.setVisibility(View.INVISIBLE);
			} else {
				Object provideServiceTakeout = extras
						.get("provideServiceTakeout");
				if ((Integer) provideServiceTakeout == 0) {
					holder.pic1.setVisibility(View.VISIBLE);
				} else {
					holder.pic1.setVisibility(View.GONE);
				}
				Object provideServiceOrder = extras
						.get("provideServiceOrder");
				if ((Integer) provideServiceOrder == 0) {
					holder.pic2.setVisibility(View.VISIBLE);
				} else {
					holder.pic2.setVisibility(View.GONE);
				}
				Object provideServiceDiscount = extras
						.get("provideServiceDiscount");
				if ((Integer) provideServiceDiscount == 0) {
					holder.pic3.setVisibility(View.VISIBLE);
				} else {
					holder.pic3.setVisibility(View.GONE);
				}
			}

			// 距离
			double dis = searchCloud.get(position).distance / 1000.0;
			if (searchCloud.get(position).distance < 100) {
				if (searchCloud.get(position).distance == 0) {
					holder.road.setText("");
				} else {
					holder.road.setText("<100m");
				}
			} else if (searchCloud.get(position).distance < 1000) {
				holder.road.setText(searchCloud.get(position).distance + "m");
			} else {
				holder.road.setText(dis + "km");
			}

			// 金额
			Object money = extras.get("perConsumption");
			Object sendupPrices = extras.get("sendupPrices");

			// Takeout rows show the minimum order from sendupPrices; browse rows show the
			// per-person spend. Either is blank when its extra is missing.
			if (isbuyfood) {
				if (sendupPrices != null) {
					holder.money.setText(extras.get("sendupPrices") + "元起送");
				} else {
					holder.money.setText("");
				}
			} else {
				if (money != null) {
					holder.money
							.setText("人均" + extras.get("perConsumption") + "元");
				} else {
					holder.money.setText("");
				}
			}

			// 使用该方法显示图片到imageView上
			fb.display(holder.image, extras.get("shopImageUrl") + "",
					FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);

			return convertView;
		}
	}

	/**
	 * Lists childList names in the takeout category popup; each call inflates a new row without
	 * reuse.
	 */
	class MyPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (childList == null || childList.size() <= 0) ? 0 : childList
					.size();
		}

		@Override
		public Object getItem(int arg0) {
			return childList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			View view = View.inflate(MerchantListActivity.this,
					R.layout.item_pop_food_buyfood_industry, null);
			final TextView tvname = (TextView) view
					.findViewById(R.id.food_pop_buyfood_industry_item_sendprice);
			tvname.setText(childList.get(arg0).getIndustryClassifyName());

			final ImageView view1 = (ImageView) view
					.findViewById(R.id.pop_food_pop_buyfood_sendprice_image);
			return view;
		}

	}

	class ViewHolder {
		TextView name;// 标题
		TextView road;
		ImageView image;
		TextView catagory;
		TextView money;
		ImageView star;
		ImageView check;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
		ImageView pic4;
	}

	/**
	 * Opens the takeout category popup in the shared pricepopupWindow with a new content view. The
	 * title resets to "全部" by dropping the child category; a row filters by that child's id.
	 */
	private void showOnlyFoodIndustry() {
		viewpice = View.inflate(this, R.layout.pop_food_buyfood_industry, null);
		if (pricepopupWindow == null) {
			pricepopupWindow = new PopupWindow(MerchantListActivity.this);

			pricepopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			pricepopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());// 产生背景得半透明效果
			pricepopupWindow.setFocusable(true);// 响应点击，回退
			pricepopupWindow.setOutsideTouchable(true);
		}

		pricepopupWindow.setContentView(viewpice);
		pricepopupWindow.showAsDropDown(buyfood_XFood, 5, 5);
		pricepopupWindow.update();

		TextView food_pop_buyfood_industry_title = (TextView) viewpice
				.findViewById(R.id.food_pop_buyfood_industry_title);
		ListView food_pop_buyfood_list = (ListView) viewpice
				.findViewById(R.id.food_pop_buyfood_list);

		food_pop_buyfood_list.setAdapter(popadapter);
		food_pop_buyfood_industry_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buyfood_lb_foodtext.setTextColor(Color.BLACK);
				buyfood_lb_foodtext_image
						.setImageResource(R.drawable.order_content_btn_dropdown);
				buyfood_lb_foodtext.setText("全部");
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("industryClassifyIdChild");
				// Entry page 3 runs the browse search here; the other entry pages use the takeout
				// search.
				if (entrypage == 3) {
					getPoiSearch(paramsmap);
				} else {
					getBuyFoodPoiSearch(paramsmap);
				}
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
			}
		});
		food_pop_buyfood_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				buyfood_lb_foodtext.setTextColor(Color.BLACK);
				buyfood_lb_foodtext_image
						.setImageResource(R.drawable.order_content_btn_dropdown);
				buyfood_lb_foodtext.setText(childList.get(arg2)
						.getIndustryClassifyName());
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.put("industryClassifyIdChild", childList.get(arg2)
						.getIndustryClassifyId());
				if (entrypage == 3) {
					getPoiSearch(paramsmap);
				} else {
					getBuyFoodPoiSearch(paramsmap);
				}
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);
			}
		});
		// Taps on the content view outside the title and list close the popup and repaint the tabs
		// without a new search.
		viewpice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				// 根据布尔判断
				handler.sendEmptyMessage(1);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Address changed: location is rebuilt from FlyApplication's current coordinates, so a
		// change made there before returning is picked up, and page 0 of the takeout search
		// replaces the list.
		case 100:
			if (resultCode == RESULT_OK) {
				food_list_buyfood_rl_text.setText(data.getStringExtra("addressname")
						.toString());
				location = FlyApplication.longitude + "," + FlyApplication.latitude;
				pageIndex = 0;
				getBuyFoodPoiSearch(paramsmap);
			}
			break;
		// Keyword search returned: the new q applies to this and every later search until the
		// activity ends.
		case 200:
			if (resultCode == RESULT_OK) {
				q = data.getStringExtra("name").toString();
				pageIndex = 0;
				getBuyFoodPoiSearch(paramsmap);
			}
			break;
		// Login finished: the order page opens with the fields saved at the row tap, without
		// running the range and product checks again.
		case 201:
			// 从登陆页面跳转过来
			Intent intent = new Intent();
			if (resultCode == RESULT_OK) {
				intent.setClass(MerchantListActivity.this,
						OrderListActivity.class);
				intent.putExtra("lat", buyfoodlat);
				intent.putExtra("lng", buyfoodlng);
				intent.putExtra("ownerId", buyfoodownerid);
				intent.putExtra("ownerName", ownerName);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
		// Called after the switch for every request code, so the base class also sees each result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
		pageIndex++;
		if (isbuyfood) {
			getBuyFoodPoiSearch(paramsmap);
		} else {
			getPoiSearch(paramsmap);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.onHeaderRefreshComplete();
		pageIndex = 0;
		if (searchCloud != null) {
			searchCloud.clear();
			adapter.notifyDataSetChanged();
		}
		if (isbuyfood) {
			getBuyFoodPoiSearch(paramsmap);
		} else {
			getPoiSearch(paramsmap);
		}
	}

	@Override
	protected void onDestroy() {
		isfinishgetpoi = true;
		dissmissWaitingDialog();
		foodMenuPopWindow = null;
		super.onDestroy();
	}
}
