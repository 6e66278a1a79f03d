/*
 * Shows a pageable list of merchants found through Baidu LBS cloud searches, with a filter bar for
 * location, industry category and service type, and a takeout variant with minimum-order-price and
 * subcategory pickers. onCreateView builds the views, then loads the area and shop-area menu and
 * the industry menu, either from the HomeActivity cache sFragmentData or from RemoteImpl.
 * Whichever of those two menu builders finishes first posts handler message 3, which runs the
 * first search. Filter choices edit the shared paramsmap, reset pageIndex to 0, clear searchCloud
 * and call getPoiSearch or getBuyFoodPoiSearch. Search callbacks fill searchCloud and post message
 * 0 so MyAdapter redraws, while message 1 repaints the filter-bar highlight from the boolean
 * flags.
 */
package com.pridenix.app.pianyi.near;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch.OnResult;
import com.pridenix.app.pianyi.baidumap.SellerLoaction;
import com.pridenix.app.pianyi.beans.AreaAndShopAreaVo;
import com.pridenix.app.pianyi.beans.AreaVo;
import com.pridenix.app.pianyi.beans.CategoryOneListVo;
import com.pridenix.app.pianyi.beans.CategoryOneVo;
import com.pridenix.app.pianyi.beans.CategoryTwoVo;
import com.pridenix.app.pianyi.beans.ShopAreaVo;
import com.pridenix.app.pianyi.food.CascadingMenuFragment;
import com.pridenix.app.pianyi.food.CascadingMenuPopWindow;
import com.pridenix.app.pianyi.food.CascadingMenuViewOnSelectListener;
import com.pridenix.app.pianyi.food.FoodChangeAddress;
import com.pridenix.app.pianyi.food.FoodMerchanSearch;
import com.pridenix.app.pianyi.food.MenuItem;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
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
 * 附近列表
 * 
 */
public class NearFragment extends Fragment implements OnHeaderRefreshListener,
		OnFooterRefreshListener {
	private View view, viewpice;
	private ImageView map, back, Food_lb_food_imageup, Food_lb_near_imageup,
			Food_lb_nearIcon, Food_lb_screenIcon, Food_lb_screen_imageup,
			Food_lb_foodIcon, buyfood_lb_neartext_image,
			buyfood_lb_foodtext_image;
	private Button food, discount;
	private HomeActivity mActivity;
	private TextView nullText, Food_lb_neartext, Food_lb_screentext,
			Food_lb_foodtext, Food_lb_gpstext, Food_nearby_filter,
			buyfood_lb_neartext, buyfood_lb_foodtext,
			food_pop_buyfood_sendprice_0yuan,
			food_pop_buyfood_sendprice_20yuan,
			food_pop_buyfood_sendprice_50yuan,
			food_pop_buyfood_sendprice_100yuan,
			food_pop_buyfood_sendprice_title, food_list_buyfood_rl_text;
	private ListView FoodListView;
	private Button bt_cancle;
	private RelativeLayout nearRel, foodRel, filterRel, buyfood_XFood,
			buyfood_XNear, food_list_buyfood_rl;
	private RelativeLayout mGpsLayout;
	private LinearLayout food_nearby_title_ll, food_list_buyfood_ll,
			food_list_food_ll;
	private RelativeLayout food_list_food_rl;
	private MyPopAdapter popadapter;
	/**
	 * Option highlighted when the filter popup opens: 1 is all merchants, 2 is seat-booking
	 * merchants and 3 is takeout merchants. It stays -1 until one is picked, so no switch case
	 * matches and nothing is highlighted.
	 */
	private int mCurrentSetting = -1;
	private PopupWindow mpopupWindow, pricepopupWindow;
	private View hView, view1;
	private CascadingMenuFragment cascadingMenuFragment = null;
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	private CascadingMenuPopWindow foodMenuPopWindow = null;
	private FinalBitmap fb;
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> industryMenuItems = new ArrayList<MenuItem>();
	private ColorDrawable dw;
	private PullToRefreshView mPullToRefreshView;
	private int pagenum = 1;
	private boolean flag = true;
	/**
	 * Page requested from the cloud search. Page 0 replaces searchCloud and higher pages append to
	 * it; onFooterRefresh increments it, and filter changes and onHeaderRefresh set it back to 0.
	 */
	private int pageIndex = 0;
	private MyAdapter adapter;
	/**
	 * Merchants currently listed. It stays null until a search callback assigns a result list, so
	 * the adapter, the item click handler and the filter handlers check for null before use.
	 */
	private List<CloudPoiInfo> searchCloud;
	/**
	 * Centre of nearby searches, as "longitude,latitude". It is read from FlyApplication once,
	 * when the fragment object is created, so later changes to those static fields do not reach
	 * it.
	 */
	private String location = FlyApplication.longitude + ","
			+ FlyApplication.latitude;
	/**
	 * Radius in metres for nearby searches. A radius row in the location menu replaces it with
	 * that row's value: 500, 1000, 2000, 5000, or 10000 for the smart-sort row.
	 */
	private int radius = 5000;
	private String city = FlyApplication.city;
	private String q = "";
	/**
	 * Integer filters read by every cloud search. The keys set in this class are
	 * industryClassifyId, industryClassifyIdChild, areaId, shopareaId, cityId,
	 * provideServiceTakeout, provideServiceOrder, provideServiceDiscount and sendupPrices. The
	 * provideService keys are always put with 0, the same value MyAdapter treats as the merchant
	 * offering that service.
	 */
	Map<String, Integer> paramsmap = new HashMap<String, Integer>();
	private boolean isindustry = false;
	private boolean isbuyfood = false;
	/**
	 * When true and the city was not changed, getPoiSearch searches within radius of location.
	 * When false it searches the whole city by name. It is cleared when locCity is empty and when
	 * an area or shop-area row is chosen.
	 */
	private boolean isnearby = true;
	private boolean iscoupon = false;
	/**
	 * These three flags say which tab of the normal filter bar (location, category, filter) is
	 * highlighted. Handler message 1 repaints the bar from them, so handlers set the flags first
	 * and then post the message.
	 */
	private boolean isnearboolean = false;
	private boolean isindustryboolean = false;
	private boolean isfilterbooean = false;

	/**
	 * These flags do the same for the takeout bar's price tab and subcategory tab.
	 */
	private boolean isbuysendpriceboolean = false;
	private boolean isbuyindustryboolean = false;
	private int isbuysendpriceclick = 1;
	private int isbuyindustryclick = 1;
	private View fragmentView;
	private int industryClassifyId;
	private int industryClassifyIdChild;
	/**
	 * Group of the location menu to reselect when showPopMenu reopens it. It is compared with each
	 * group's id: -1 after a radius row, -2 after a hot shop area, and otherwise an area id.
	 */
	private int area;
	private String cityId;
	private int shopid;
	private double bdlatitude;
	private double bdlongitude;
	/**
	 * Latch shared by changeCityFood, noChangeCityFood and initMenu. The first of them to finish
	 * finds it true, sets it false and posts message 3 to start the first search. The second finds
	 * it false and sets it back to true without searching again.
	 */
	private boolean isloadfinish = true;
	private boolean isfinishgetpoi = false;
	private int distance;
	private int isseatstore;
	/**
	 * These are keys into HomeActivity.sFragmentData. NEAR_MENU caches the industry response.
	 * NEAR_FOOD_LOCATION and NEAR_FOOD_NO_LOCATION cache the area response as used by
	 * changeCityFood and noChangeCityFood. NEAR_CITY records which city id those caches belong to.
	 */
	public static final String NEAR_MENU = "near_menu";
	public static final String NEAR_FOOD_LOCATION = "near_food";
	public static final String NEAR_FOOD_NO_LOCATION = "near_no_location_food";
	public static final String NEAR_CITY = "near_city";
	// 二级分类列表
	private ArrayList<CategoryTwoVo> childList;

	/**
	 * Builds the screen for the activity's entrypage mode, drops caches that belong to another
	 * city, and starts both menu loads. The first list search is left to whichever menu builder
	 * finishes first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentView = inflater.inflate(R.layout.activity_merchant_list, null);
		mActivity = (HomeActivity) getActivity();
		fb = FinalBitmap.create(mActivity);
		ininView();
		// -4 is the id of the "全部分类" group that initMenu builds first, and -1 matches the first
		// location group. Both menus therefore open on their first group until the user chooses
		// something else.
		industryClassifyId = -4;
		area = -1;
		if (isbuyfood) {
			food_list_buyfood_rl.setVisibility(View.VISIBLE);
			if(FlyApplication.locCity != null){
				food_list_buyfood_rl_text.setText(FlyApplication.locCity);
			}
			
			food_list_buyfood_ll.setVisibility(View.VISIBLE);
			food_list_food_rl.setVisibility(View.GONE);
			food_list_food_ll.setVisibility(View.GONE);
			map.setImageResource(R.drawable.ss_0000_bg);
			initBuyFood();
			paramsmap.put("provideServiceTakeout", 0);
		} else {
			food_list_food_rl.setVisibility(View.VISIBLE);
			food_list_food_ll.setVisibility(View.VISIBLE);
			food_list_buyfood_rl.setVisibility(View.GONE);
			food_list_buyfood_ll.setVisibility(View.GONE);
			// Entry page 1 hides the title row and sends no category filter, so every category
			// within 5000 m is searched.
			if (mActivity.entrypage == 1) {
				paramsmap.remove("industryClassifyId");
				food_nearby_title_ll.setVisibility(View.GONE);
				radius = 5000;
			} else if (mActivity.entrypage == 2) {
				food.setBackgroundResource(R.drawable.meishi_title_btn4);
				food.setTextColor(getResources().getColor(R.color.food_red));
				discount.setBackgroundResource(R.drawable.meishi_title_btn2);
				discount.setTextColor(getResources().getColor(R.color.white));
				Food_nearby_filter.setVisibility(View.GONE);
				Food_nearby_filter.setText("优惠");
				map.setVisibility(View.GONE);
				back.setVisibility(View.GONE);
				paramsmap.remove("industryClassifyId");
				radius = 5000;
				paramsmap.put("provideServiceDiscount", 0);
			} else if (mActivity.entrypage == 3) {
				paramsmap.put("industryClassifyId", industryClassifyId);
			}
		}
		// An empty located city makes getPoiSearch use a city-wide search instead of a radius
		// search. A null locCity does not match here and leaves isnearby true.
		if ("".equals(FlyApplication.locCity)) {
			isnearby = false;
		}
		pageIndex = 0;
		// put returns the city id stored before, so one call both records the current city and
		// gives the old one. When they differ, the cached menus belong to the previous city and
		// are removed so that fresh ones are fetched below.
		if (!mActivity.hasData(NEAR_CITY)) {
			mActivity.sFragmentData.put(NEAR_CITY, FlyApplication.cityId);
		} else {
			String cityId = (String) mActivity.sFragmentData.put(NEAR_CITY,
					FlyApplication.cityId);
			if (!cityId.equals(FlyApplication.cityId)) {
				mActivity.sFragmentData.remove(NEAR_MENU);
				mActivity.sFragmentData.remove(NEAR_FOOD_NO_LOCATION);
				mActivity.sFragmentData.remove(NEAR_FOOD_LOCATION);
			}
		}
		// The area menu is rebuilt from the cache only when the no-location response is cached and
		// the location one is not. In every other case getNearData fetches it again.
		if (mActivity.hasData(NEAR_FOOD_NO_LOCATION)
				&& !mActivity.hasData(NEAR_FOOD_LOCATION)) {
			if (mActivity.hasData(NEAR_FOOD_NO_LOCATION)) {
				AreaAndShopAreaVo result = (AreaAndShopAreaVo) mActivity.sFragmentData
						.get(NEAR_FOOD_NO_LOCATION);
				noChangeCityFood(result);
			} else {
				AreaAndShopAreaVo result = (AreaAndShopAreaVo) mActivity.sFragmentData
						.get(NEAR_FOOD_LOCATION);
				changeCityFood(result);
			}
		} else {
			getNearData();
		}
		// The industry menu comes from the cache when present. Otherwise it is fetched, and
		// initMenu stores the result under NEAR_MENU.
		if (!mActivity.hasData(NEAR_MENU)) {
			getIndustryData();
		} else {
			initMenu((CategoryOneListVo) mActivity.sFragmentData
					.get(NEAR_MENU));
		}
		addListener();
		return fragmentView;
	}

	// 外卖切换地址
	private void initBuyFood() {
		// Opens the address picker under request code 100. onActivityResult shows the returned
		// address name and searches again.
		food_list_buyfood_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FoodChangeAddress.class);
				startActivityForResult(intent, 100);
			}
		});
	}

	private void ininView() {
		ColorDrawable cd = new ColorDrawable(0xFFFFFF);
		ColorDrawable dw = new ColorDrawable(0xFFFFFF);
		hView = fragmentView.findViewById(R.id.h_view);
		hView.setVisibility(View.GONE);
		food_list_buyfood_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.food_list_buyfood_rl);
		food_list_buyfood_rl_text = (TextView) fragmentView
				.findViewById(R.id.food_list_buyfood_rl_text);
		food_list_buyfood_ll = (LinearLayout) fragmentView
				.findViewById(R.id.food_list_buyfood_ll);
		buyfood_lb_neartext = (TextView) fragmentView
				.findViewById(R.id.buyfood_lb_neartext);
		buyfood_lb_foodtext = (TextView) fragmentView
				.findViewById(R.id.buyfood_lb_foodtext);
		buyfood_XNear = (RelativeLayout) fragmentView
				.findViewById(R.id.buyfood_XNear);
		buyfood_XFood = (RelativeLayout) fragmentView
				.findViewById(R.id.buyfood_XFood);
		buyfood_lb_neartext_image = (ImageView) fragmentView
				.findViewById(R.id.buyfood_lb_neartext_image);
		buyfood_lb_foodtext_image = (ImageView) fragmentView
				.findViewById(R.id.buyfood_lb_foodtext_image);
		popadapter = new MyPopAdapter();
		Food_nearby_filter = (TextView) fragmentView
				.findViewById(R.id.Food_nearby_filter);
		food_list_food_ll = (LinearLayout) fragmentView
				.findViewById(R.id.food_list_food_ll);
		food_list_food_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.food_list_food_rl);
		food_nearby_title_ll = (LinearLayout) fragmentView
				.findViewById(R.id.food_nearby_title_ll);
		cityId = FlyApplication.cityId;
		back = (ImageView) fragmentView.findViewById(R.id.food_back);
		map = (ImageView) fragmentView.findViewById(R.id.Food_map);
		food = (Button) fragmentView.findViewById(R.id.Food_food);
		Food_lb_neartext = (TextView) fragmentView
				.findViewById(R.id.Food_lb_neartext);
		Food_lb_foodtext = (TextView) fragmentView
				.findViewById(R.id.Food_lb_foodtext);
		// Entry pages 1 and 2 both label the category tab "全部"; other pages keep the label from
		// the layout.
		if (mActivity.entrypage == 1) {
			Food_lb_foodtext.setText("全部");
		} else if (mActivity.entrypage == 2) {
			Food_lb_foodtext.setText("全部");
		}
		Food_lb_screentext = (TextView) fragmentView
				.findViewById(R.id.Food_lb_screentext);
		Food_lb_food_imageup = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_food_imageup);
		Food_lb_nearIcon = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_nearIcon);
		Food_lb_near_imageup = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_near_imageup);

		Food_lb_screen_imageup = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_screen_imageup);
		Food_lb_screenIcon = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_screenIcon);
		discount = (Button) fragmentView.findViewById(R.id.Food_discount);
		Food_lb_gpstext = (TextView) fragmentView
				.findViewById(R.id.Food_lb_gpstext);
		Food_lb_foodIcon = (ImageView) fragmentView
				.findViewById(R.id.Food_lb_foodIcon);
		nullText = (TextView) fragmentView.findViewById(R.id.Food_nullText);
		FoodListView = (ListView) fragmentView.findViewById(R.id.Food_list);
		adapter = new MyAdapter();
		FoodListView.setAdapter(adapter);
		nearRel = (RelativeLayout) fragmentView.findViewById(R.id.food_XNear);
		foodRel = (RelativeLayout) fragmentView.findViewById(R.id.food_XFood);
		filterRel = (RelativeLayout) fragmentView
				.findViewById(R.id.food_XFilter);
		// The three filter tabs stay disabled until initMenu receives rescode "0000". This keeps a
		// user from opening a menu before its items are built.
		nearRel.setEnabled(false);
		foodRel.setEnabled(false);
		filterRel.setEnabled(false);
		mGpsLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.food_lb_gpsrl);
		mGpsLayout.setVisibility(View.GONE);
		mPullToRefreshView = (PullToRefreshView) fragmentView
				.findViewById(R.id.Food_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Only the label depends on whether a city was located; mGpsLayout itself is hidden above
		// and is used as the anchor for the popups.
		if (FlyApplication.locCity != null && !FlyApplication.locCity.equals("")) {
			Food_lb_gpstext.setText("定位已开启");
		} else {
			Food_lb_gpstext.setText("定位未开启");
		}

		// The clicked position indexes searchCloud directly, which works because MyAdapter lists
		// searchCloud in order. Both extras carry the merchant's autoid, once from the Integer
		// cast and once through toString.
		FoodListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (searchCloud != null) {
					Intent intent = new Intent(getActivity(),
							MerchantDetailsActivity.class);
					intent.putExtra("OrderID",
							((Integer) searchCloud.get(arg2).extras.get("autoid")) + "");// 商家的id
					intent.putExtra("merchantId", searchCloud.get(arg2).extras
							.get("autoid").toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Nearby search that uses the minimum-order-price API. Like getPoiSearch it reads the fields
	 * radius, location, q, paramsmap and pageIndex at call time. Unlike getPoiSearch it has no
	 * city-wide path and shows no toast for an empty page; an empty page still replaces the list
	 * when pageIndex is 0.
	 */
	private void getBuyFoodPoiSearch(Map<String, Integer> map) {
		mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
		BaiduLBSSearch.getAbstractInstance(mActivity)
				.searchCloudNearbySendPrice(radius, location, q, "", paramsmap,
						pageIndex, new OnResult() {

							@Override
							public void run(CloudSearchResult result) {
								mActivity.dissmissWaitingDialog();
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.onHeaderRefreshComplete();
								if (result != null) {
									// Page 0 replaces searchCloud with the result's list, and
									// later pages append to it. Every filter change resets
									// pageIndex to 0 and clears the list before searching.
									if (pageIndex == 0) {
										searchCloud = result.poiList;
									} else {
										searchCloud.addAll(result.poiList);
									}
								}
								handler.sendEmptyMessage(0);
							}
						});
	}

	/**
	 * Picks one of three searches. After a city change it searches the city by name. Otherwise it
	 * searches within radius of location when isnearby is true, and the city by name when it is
	 * false. All three callbacks close the waiting dialog, end both pull-to-refresh animations and
	 * post message 0.
	 */
	private void getPoiSearch(Map<String, Integer> map) {
		if (FlyApplication.isChangeCity) {
			BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudLocal(
					city, q, "", paramsmap, pageIndex, new OnResult() {
						@Override
						public void run(CloudSearchResult result) {
							mActivity.dissmissWaitingDialog();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							// A null result or an empty page leaves searchCloud as it was and
							// shows "没有更多数据了". For example, a footer pull after the last page
							// raises pageIndex to 3, gets an empty page, shows the toast and keeps
							// pages 0 to 2 on screen.
							if (result != null && result.poiList.size() > 0) {
								if (pageIndex == 0) {
									searchCloud = result.poiList;
								} else {
									searchCloud.addAll(result.poiList);
								}
							} else {
								Toast.makeText(mActivity, "没有更多数据了",
										Toast.LENGTH_SHORT).show();
							}
							handler.sendEmptyMessage(0);
						}
					});
		} else {
			if (isnearby) {
				BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudNearby(
						radius, location, q, "", paramsmap, pageIndex,
						new OnResult() {
							@Override
							public void run(CloudSearchResult result) {
								mActivity.dissmissWaitingDialog();
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.onHeaderRefreshComplete();
								if (result != null && result.poiList.size() > 0) {
									if (pageIndex == 0) {
										searchCloud = result.poiList;
									} else {
										searchCloud.addAll(result.poiList);
									}
								} else {
									Toast.makeText(mActivity, "没有更多数据了",
											Toast.LENGTH_SHORT).show();
								}
								handler.sendEmptyMessage(0);
							}
						});
			} else {
				BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudLocal(
						city, q, "", paramsmap, pageIndex, new OnResult() {
							@Override
							public void run(CloudSearchResult result) {
								mActivity.dissmissWaitingDialog();
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.onHeaderRefreshComplete();
								if (result != null && result.poiList.size() > 0) {
									if (pageIndex == 0) {
										searchCloud = result.poiList;
									} else {
										searchCloud.addAll(result.poiList);
									}
								} else {
									Toast.makeText(mActivity, "没有更多数据了",
											Toast.LENGTH_SHORT).show();
								}
								handler.sendEmptyMessage(0);
							}
						});
			}
		}
	}

	/**
	 * Both branches fetch the same area and shop-area data for cityId. The city-change flag only
	 * decides which builder turns it into menuItems: changeCityFood without the radius group, or
	 * noChangeCityFood with it. The exception callbacks do nothing, so on failure the waiting
	 * dialog stays open until some other search closes it.
	 */
	private void getNearData() {
		mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
		if (FlyApplication.isChangeCity) {
			mActivity.new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(
					false) {

				@Override
				public AreaAndShopAreaVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					changeCityFood(result);
				}

				@Override
				public void exception() {

				}
			}.execute();
		} else {
			mActivity.new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(
					false) {

				@Override
				public AreaAndShopAreaVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					noChangeCityFood(result);
				}

				@Override
				public void exception() {

				}
			}.execute();
		}

	}

	/**
	 * Rebuilds menuItems for a changed city: group 0 holds the hot shop areas and then one group
	 * per area follows, so two areas give three groups. The response is cached under
	 * NEAR_FOOD_LOCATION only the first time.
	 */
	private void changeCityFood(AreaAndShopAreaVo result) {
		if (!mActivity.hasData(NEAR_FOOD_LOCATION)) {
			mActivity.sFragmentData.put(NEAR_FOOD_LOCATION, result);
		}
		menuItems.clear();
		// Any rescode other than "0000" leaves menuItems empty and shows a toast. The latch below
		// still runs, so the first search is started anyway.
		if (result.getRescode().equals("0000")) {
			for (int i = 0; i < result.getAreaList().size() + 1; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i == 0) {
					for (int j = 0; j < result.getHostShopareaList().size(); j++) {
						String name = result.getHostShopareaList().get(j)
								.getShopareaName();
						int industryClassifyId = Integer.parseInt(result
								.getHostShopareaList().get(j).getShopareaId());
						int zutag = Integer.parseInt(result
								.getHostShopareaList().get(j).getParentareaId());
						// parentId -2 marks a hot shop area, the same tag noChangeCityFood uses.
						int parentId = -2;
						tempMenuItems.add(new MenuItem(false, name,
								industryClassifyId, parentId, null));
					}
					// The hot group gets id -1 here, so the initial area value -1 reselects it
					// when showPopMenu reopens the menu.
					menuItems.add(new MenuItem(true, "全部热门商区", -1, -1,
							tempMenuItems));
				} else {
					for (int j = 0; j < result.getAreaList().get(i - 1)
							.getShopareaList().size() + 1; j++) {
						// Each area group begins with a "全部" row whose id is the area id and whose
						// parentId is 0. getValue recognises it by its name and filters by areaId
						// for the whole area.
						if (j == 0) {
							tempMenuItems.add(new MenuItem(false, "全部",
									Integer.parseInt(result.getAreaList()
											.get(i - 1).getAreaId()), 0, null));
						} else {
							String name = result.getAreaList().get(i - 1)
									.getShopareaList().get(j - 1)
									.getShopareaName();
							int industryClassifyId = Integer.parseInt(result
									.getAreaList().get(i - 1).getShopareaList()
									.get(j - 1).getShopareaId());
							int parentId = Integer
									.parseInt(result.getAreaList().get(i - 1)
											.getShopareaList().get(j - 1)
											.getParentareaId());
							tempMenuItems.add(new MenuItem(false, name,
									industryClassifyId, parentId, null));
						}
					}
					String name = result.getAreaList().get(i - 1).getArea();
					int industryClassifyId = Integer.parseInt(result
							.getAreaList().get(i - 1).getAreaId());
					int parentId = Integer.parseInt(result.getAreaList()
							.get(i - 1).getFather());
					menuItems.add(new MenuItem(true, name, industryClassifyId,
							parentId, tempMenuItems));
				}
			}
		} else {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		// See isloadfinish: only the first of this builder and initMenu to finish starts the
		// search.
		if (isloadfinish) {
			isloadfinish = false;
			handler.sendEmptyMessage(3);
		} else {
			isloadfinish = true;
		}
	}

	/**
	 * Rebuilds menuItems when the city was not changed: a radius group, a hot shop-area group and
	 * one group per area, which is why the loop runs size + 2 times. Three areas therefore give
	 * five groups. The response is cached under NEAR_FOOD_NO_LOCATION only the first time.
	 */
	private void noChangeCityFood(AreaAndShopAreaVo result) {
		if (!mActivity.hasData(NEAR_FOOD_NO_LOCATION)) {
			mActivity.sFragmentData.put(NEAR_FOOD_NO_LOCATION, result);
		}
		menuItems.clear();
		if (result.getRescode().equals("0000")) {
			for (int i = 0; i < result.getAreaList().size() + 2; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i == 0) {
					// Radius rows carry the radius in metres as their id and -1 as parentId, and
					// getValue copies that id into radius. The smart-sort row simply searches
					// 10000 m.
					tempMenuItems.add(new MenuItem(false, "附近（智能排序）", 10000,
							-1, null));
					tempMenuItems
							.add(new MenuItem(false, "500米", 500, -1, null));
					tempMenuItems
							.add(new MenuItem(false, "1000米", 1000, -1, null));
					tempMenuItems
							.add(new MenuItem(false, "2000米", 2000, -1, null));
					tempMenuItems
							.add(new MenuItem(false, "5000米", 5000, -1, null));
					menuItems
							.add(new MenuItem(true, "附近", -1, -1, tempMenuItems));

				} else if (i == 1) {
					for (int j = 0; j < result.getHostShopareaList().size(); j++) {
						String name = result.getHostShopareaList().get(j)
								.getShopareaName();
						int industryClassifyId = Integer.parseInt(result
								.getHostShopareaList().get(j).getShopareaId());
						int zutag = Integer.parseInt(result
								.getHostShopareaList().get(j).getParentareaId());
						// parentId -2 marks a hot shop area. getValue uses it to filter by that
						// shop area (shopareaId) within the city (cityId) instead of a radius.
						int parentId = -2;
						tempMenuItems.add(new MenuItem(false, name,
								industryClassifyId, parentId, null));
					}
					// The hot group id is -2, the same value getValue stores in area for a hot
					// shop area, so reopening the menu returns to this group.
					menuItems.add(new MenuItem(true, "全部热门商区", -2, -1,
							tempMenuItems));
				} else {
					for (int j = 0; j < result.getAreaList().get(i - 2)
							.getShopareaList().size() + 1; j++) {
						// The indexes are shifted by two here because groups 0 and 1 are the
						// radius and hot groups.
						if (j == 0) {
							tempMenuItems.add(new MenuItem(false, "全部",
									Integer.parseInt(result.getAreaList()
											.get(i - 2).getAreaId()), 0, null));
						} else {
							String name = result.getAreaList().get(i - 2)
									.getShopareaList().get(j - 1)
									.getShopareaName();
							int industryClassifyId = Integer.parseInt(result
									.getAreaList().get(i - 2).getShopareaList()
									.get(j - 1).getShopareaId());
							int parentId = Integer
									.parseInt(result.getAreaList().get(i - 2)
											.getShopareaList().get(j - 1)
											.getParentareaId());
							tempMenuItems.add(new MenuItem(false, name,
									industryClassifyId, parentId, null));
						}
					}
					String name = result.getAreaList().get(i - 2).getArea();
					int industryClassifyId = Integer.parseInt(result
							.getAreaList().get(i - 2).getAreaId());
					int parentId = Integer.parseInt(result.getAreaList()
							.get(i - 2).getFather());
					menuItems.add(new MenuItem(true, name, industryClassifyId,
							parentId, tempMenuItems));
				}
			}
		} else {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		if (isloadfinish) {
			isloadfinish = false;
			handler.sendEmptyMessage(3);
		} else {
			isloadfinish = true;
		}
	}

	/**
	 * Fetches the category tree in the background and hands it to initMenu on the UI side. The
	 * exception callback is empty, so a failed fetch leaves the category tab disabled.
	 */
	private void getIndustryData() {
		mActivity.new ItktOtherAsyncTask<Void, Void, CategoryOneListVo>(false) {

			@Override
			public CategoryOneListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getIndustryClassifyList();
			}

			@Override
			public void after(CategoryOneListVo result) {
				initMenu(result);
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * Builds industryMenuItems: a "全部分类" group first, then one group per top-level category with a
	 * "全部" row followed by its children. It also chooses childList for the single-level
	 * subcategory popup, caches the response under NEAR_MENU the first time, and enables the
	 * filter tabs on success.
	 */
	private void initMenu(CategoryOneListVo result) {
		if (!mActivity.hasData(NEAR_MENU)) {
			mActivity.sFragmentData.put(NEAR_MENU, result);
		}
		industryMenuItems.clear();
		if (result.getRescode().equals("0000")) {
			nearRel.setEnabled(true);
			foodRel.setEnabled(true);
			filterRel.setEnabled(true);
			// For entry page 3 the subcategories come from the category matching
			// industryClassifyId. Otherwise they come from the category with id 1. If several
			// categories match, the last one wins; if none match, childList keeps its previous
			// value.
			if (mActivity.entrypage == 3) {
				for (int i = 0; i < result.getIndustryClassifyList().size(); i++) {
					if (result.getIndustryClassifyList().get(i)
							.getIndustryClassifyId() == industryClassifyId)
						childList = result.getIndustryClassifyList().get(i)
								.getChildList();
				}
			} else {
				for (int i = 0; i < result.getIndustryClassifyList().size(); i++) {
					if (result.getIndustryClassifyList().get(i)
							.getIndustryClassifyId() == 1)
						childList = result.getIndustryClassifyList().get(i)
								.getChildList();
				}
			}
			for (int i = 0; i < result.getIndustryClassifyList().size() + 1; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i == 0) {
					// The lone child of the first group has id -2 and parentId -4. getValue treats
					// id -2 as clearing both category filters and labels the tab "全部分类".
					tempMenuItems.add(new MenuItem(false, "全部", -2, -4, null));
					industryMenuItems.add(new MenuItem(true, "全部分类", -4, -1,
							tempMenuItems));
				} else {
					for (int j = 0; j < result.getIndustryClassifyList()
							.get(i - 1).getChildList().size() + 1; j++) {
						if (j == 0) {
							// The "全部" row of a category carries that category's id and parentId
							// 0, so choosing it filters on industryClassifyId alone.
							tempMenuItems.add(new MenuItem(false, "全部",
									result.getIndustryClassifyList().get(i - 1)
											.getIndustryClassifyId(), 0, null));
						} else {
							String name = result.getIndustryClassifyList()
									.get(i - 1).getChildList().get(j - 1)
									.getIndustryClassifyName();
							int industryClassifyId = result
									.getIndustryClassifyList().get(i - 1)
									.getChildList().get(j - 1)
									.getIndustryClassifyId();
							int parentId = result.getIndustryClassifyList()
									.get(i - 1).getChildList().get(j - 1)
									.getParentId();
							tempMenuItems.add(new MenuItem(false, name,
									industryClassifyId, parentId, null));
						}
					}
					String namef = result.getIndustryClassifyList().get(i - 1)
							.getIndustryClassifyName();
					int industryClassifyIdf = result.getIndustryClassifyList()
							.get(i - 1).getIndustryClassifyId();
					int parentIdf = result.getIndustryClassifyList().get(i - 1)
							.getParentId();
					industryMenuItems.add(new MenuItem(true, namef,
							industryClassifyIdf, parentIdf, tempMenuItems));
				}
			}
		} else {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		if (isloadfinish) {
			isloadfinish = false;
			handler.sendEmptyMessage(3);
		} else {
			isloadfinish = true;
		}
	}

	/**
	 * Wires every click handler. The takeout tabs share pricepopupWindow, and the normal tabs open
	 * the two cascading popups or the filter popup, all anchored below mGpsLayout.
	 */
	private void addListener() {
		// The PopupWindow is created once and shared with showOnlyFoodIndustry. A fresh content
		// view is inflated on each click, so the option views and their listeners are rebound
		// every time the popup opens.
		buyfood_XNear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isbuysendpriceboolean) {
					isbuysendpriceboolean = false;
				}
				isbuysendpriceboolean = true;
				isbuyindustryboolean = false;
				handler.sendEmptyMessage(1);
				buyfood_lb_neartext.setTextColor(Color.RED);
				buyfood_lb_neartext_image
						.setImageResource(R.drawable.order_content_btn_collapse);
				viewpice = View.inflate(getActivity(),
						R.layout.pop_food_buyfood_sendprice, null);
				if (pricepopupWindow == null) {
					pricepopupWindow = new PopupWindow(getActivity());
					pricepopupWindow
							.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
					pricepopupWindow
							.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
					pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());
					pricepopupWindow.setFocusable(true);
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
				pricepopupWindow.setContentView(viewpice);
				pricepopupWindow.showAsDropDown(buyfood_XNear, 5, 5);
				pricepopupWindow.update();

				// Each price option writes its amount (0, 20, 50 or 100) under sendupPrices,
				// replacing any earlier amount, updates the tab label and searches from page 0.
				food_pop_buyfood_sendprice_0yuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
						buyfood_lb_neartext.setText("0元起送");
						pageIndex = 0;
						searchCloud.clear();
						paramsmap.put("sendupPrices", 0);
						getBuyFoodPoiSearch(paramsmap);
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
				food_pop_buyfood_sendprice_20yuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
						buyfood_lb_neartext.setText("20元内起送");
						pageIndex = 0;
						searchCloud.clear();
						paramsmap.put("sendupPrices", 20);
						getBuyFoodPoiSearch(paramsmap);
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
				food_pop_buyfood_sendprice_50yuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
						buyfood_lb_neartext.setText("50元内起送");
						pageIndex = 0;
						searchCloud.clear();
						paramsmap.put("sendupPrices", 50);
						getBuyFoodPoiSearch(paramsmap);
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
				food_pop_buyfood_sendprice_100yuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
						buyfood_lb_neartext.setText("100元内起送");
						pageIndex = 0;
						searchCloud.clear();
						paramsmap.put("sendupPrices", 100);
						getBuyFoodPoiSearch(paramsmap);
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
				// A tap on the popup background closes it without changing the filter and clears
				// both takeout highlights.
				viewpice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
			}
		});
		// Highlights the subcategory tab and opens the subcategory list; showOnlyFoodIndustry
		// closes the popup and clears the highlight again.
		buyfood_XFood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isbuyindustryboolean) {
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
			}
		});
		// Closes both cascading menus first, so that only the filter popup is open.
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
						.setImageResource(R.drawable.lb_0015_icon_fj_hong);
				Food_lb_screentext.setTextColor(Color.RED);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				showFilterPopWindow();
			}
		});
		// The food tab drops the discount filter and searches again from page 0. iscoupon records
		// which of the two tabs is active.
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
		// The discount tab adds provideServiceDiscount = 0 and searches again from page 0.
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
		// Only the category popup is closed here. showPopMenu toggles the location popup itself,
		// so a second tap closes it. isindustry = false sends the next menu choice to the location
		// branch of getValue.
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
				isindustry = false;
				showPopMenu();
			}
		});
		// isindustry = true sends the next choice to the category branch of getValue. Entry page 3
		// shows the flat subcategory list instead of the two-level menu.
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
				isindustry = true;
				if (mActivity.entrypage == 3) {
					showOnlyFoodIndustry();
				} else {
					showIndustryPopMenu();
				}
				isnearboolean = false;
				isindustryboolean = true;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			}
		});
		// In takeout mode the map icon opens the keyword search under request code 200. Otherwise
		// it hands the current searchCloud list to SellerLoaction through
		// FlyApplication.cloudPoiList.
		map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isbuyfood) {
					Intent intent = new Intent(getActivity(),
							FoodMerchanSearch.class);
					startActivityForResult(intent, 200);
				} else {
					Intent intent = new Intent(getActivity(),
							SellerLoaction.class);
					FlyApplication.cloudPoiList = searchCloud;
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Inflates a new filter view on each call into the single shared mpopupWindow, highlights the
	 * last choice and binds the three options. Each option resets paging, edits the service keys
	 * of paramsmap and searches.
	 */
	private void showFilterPopWindow() {
		view1 = View.inflate(getActivity(), R.layout.popwindow_food_filter,
				null);
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view1);
		mpopupWindow.showAsDropDown(mGpsLayout, 0, 0);
		mpopupWindow.update();
		TextView food_popwindow_filter_seat = (TextView) view1
				.findViewById(R.id.food_popwindow_filter_seat);
		TextView food_popwindow_filter_buyfood = (TextView) view1
				.findViewById(R.id.food_popwindow_filter_buyfood);
		TextView food_popwindow_filter_all = (TextView) view1
				.findViewById(R.id.food_popwindow_filter_all);
		switch (mCurrentSetting) {
		case 1:
			food_popwindow_filter_all
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_buyfood.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_seat.setBackgroundDrawable(new BitmapDrawable());
			break;
		case 2:
			food_popwindow_filter_seat
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_buyfood.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_all.setBackgroundDrawable(new BitmapDrawable());
			break;
		case 3:
			food_popwindow_filter_buyfood
					.setBackgroundResource(R.drawable.personalhome_list_line_600);
			food_popwindow_filter_seat.setBackgroundDrawable(new BitmapDrawable());
			food_popwindow_filter_all.setBackgroundDrawable(new BitmapDrawable());
			break;
		}
		// "All merchants" removes both service filters, so merchants are listed whatever services
		// they offer.
		food_popwindow_filter_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCurrentSetting = 1;
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 1;
				Food_lb_screentext.setText("全部商家");
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceOrder");
				paramsmap.remove("provideServiceTakeout");
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			}
		});
		// Seat booking replaces the takeout filter with provideServiceOrder = 0; removing the
		// other key keeps the two options from combining.
		food_popwindow_filter_seat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCurrentSetting = 2;
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 1;
				Food_lb_screentext.setText("订座商户");
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceTakeout");
				paramsmap.put("provideServiceOrder", 0);
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			}
		});
		// Takeout replaces the seat-booking filter with provideServiceTakeout = 0.
		food_popwindow_filter_buyfood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCurrentSetting = 3;
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(Color.BLACK);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 0;
				Food_lb_screentext.setText("外卖商户");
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
		// A tap outside the options clears all three tab highlights and closes the popup without
		// searching.
		view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
				mpopupWindow.dismiss();
			}
		});

	}

	/**
	 * The first call creates and shows the category popup. Later calls close it if it is showing,
	 * or reselect the group whose id equals industryClassifyId, refill the second column with that
	 * group's children and show it again.
	 */
	private void showIndustryPopMenu() {
		if (foodMenuPopWindow == null) {
			foodMenuPopWindow = new CascadingMenuPopWindow(getActivity(),
					industryMenuItems);
			foodMenuPopWindow.setBackgroundDrawable(dw);
			foodMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			foodMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		} else if (foodMenuPopWindow != null && foodMenuPopWindow.isShowing()) {
			foodMenuPopWindow.dismiss();
		} else {
			// For example, after a child of category 3 is chosen, industryClassifyId is 3, so the
			// group with id 3 is selected and its rows fill the second column. When no group id
			// matches, the previous selection stays.
			if (industryMenuItems != null) {
				for (int i = 0; i < industryMenuItems.size(); i++) {
					if (industryMenuItems.get(i).getIndustryClassifyId() == industryClassifyId) {
						foodMenuPopWindow.cascadingMenuView.firstMenuListViewAdapter
								.setSelectedPositionNoNotify(i);
						foodMenuPopWindow.cascadingMenuView.childrenItem.clear();
						foodMenuPopWindow.cascadingMenuView.childrenItem
								.addAll(industryMenuItems.get(i)
										.getChildMenuItems());
						foodMenuPopWindow.cascadingMenuView.secondMenuListViewAdapter
								.notifyDataSetChanged();
					}
				}
			}
			foodMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		}
	}

	/**
	 * Same toggle as showIndustryPopMenu, but over menuItems. The group is reselected by area, so
	 * after a hot shop area (area -2) the hot group of the no-city-change layout opens again.
	 */
	private void showPopMenu() {
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(getActivity(),
					menuItems);
			cascadingMenuPopWindow.setBackgroundDrawable(dw);
			cascadingMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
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
			cascadingMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		}
	}

	public interface ChangeCityListener {
		public void onChange();
	}

	/**
	 * Toggles CascadingMenuFragment in R.id.liner: the first call adds it with menuItems, and the
	 * next call removes it. getValue sets the reference to null after a choice, so the following
	 * call adds a new fragment instead of removing the old one.
	 */
	public void showFragmentMenu() {
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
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

	// 外卖子分类
	private void showOnlyFoodIndustry() {
		viewpice = View.inflate(getActivity(),
				R.layout.pop_food_buyfood_industry, null);
		if (pricepopupWindow == null) {
			pricepopupWindow = new PopupWindow(getActivity());
			pricepopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			pricepopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());
			pricepopupWindow.setFocusable(true);
			pricepopupWindow.setOutsideTouchable(true);
		}
		pricepopupWindow.setContentView(viewpice);
		pricepopupWindow.showAsDropDown(buyfood_XFood, 5, 5);
		pricepopupWindow.update();
		ListView food_pop_buyfood_list = (ListView) viewpice
				.findViewById(R.id.food_pop_buyfood_list);
		food_pop_buyfood_list.setAdapter(popadapter);
		food_pop_buyfood_list
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						buyfood_lb_foodtext.setTextColor(Color.BLACK);
						buyfood_lb_foodtext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
						// The clicked position indexes childList directly, which holds because
						// popadapter lists childList in the same order.
						buyfood_lb_foodtext
								.setText(childList.get(arg2)
										.getIndustryClassifyName());
						pageIndex = 0;
						if (searchCloud != null) {
							searchCloud.clear();
						}
						paramsmap
								.put("industryClassifyIdChild",
										childList.get(arg2)
												.getIndustryClassifyId());
						// Entry page 3 uses the normal search path, so the subcategory filter
						// combines with the location and radius choices. Other pages use the
						// minimum-order-price search.
						if (mActivity.entrypage == 3) {
							getPoiSearch(paramsmap);
						} else {
							getBuyFoodPoiSearch(paramsmap);
						}
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
		viewpice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				handler.sendEmptyMessage(1);
			}
		});
	}

	// 选中后颜色转换监听
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		/**
		 * Applies a menu choice: updates the tab label and colours, rewrites the category or
		 * location keys of paramsmap according to isindustry, then searches from page 0 and clears
		 * the tab highlights.
		 */
		@Override
		public void getValue(MenuItem menuItem) {
			// A row with an empty or null name changes no filter and only closes the location
			// popup.
			if (menuItem.getName() != null && !menuItem.getName().equals("")) {
				pageIndex = 0;
				if (searchCloud != null) {
					searchCloud.clear();
				}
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
				// A "全部" row is labelled with the name of the group whose id equals the row's id.
				// For example, "全部" under a category with id 3 shows that category's name. Id -2
				// belongs to no group and is labelled "全部分类" instead.
				if (menuItem.getName().equals("全部")) {
					if (isindustry) {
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
				} else {
					if (isindustry) {
						Food_lb_foodtext.setText(menuItem.getName());
					} else {
						Food_lb_neartext.setText(menuItem.getName());
					}
				}

				// The category branch first removes industryClassifyId, so each choice starts from
				// a clean category filter.
				if (isindustry) {
					paramsmap.remove("industryClassifyId");
					if (menuItem.getIndustryClassifyId() == -2) {
						industryClassifyId = -4;
						paramsmap.remove("industryClassifyId");
						paramsmap.remove("industryClassifyIdChild");
					} else if (menuItem.getName().equals("全部")) {
						industryClassifyId = menuItem.getIndustryClassifyId();
						paramsmap.remove("industryClassifyIdChild");
						paramsmap.put("industryClassifyId", industryClassifyId);
					} else {
						// For a child row only industryClassifyIdChild is sent, because
						// industryClassifyId was removed above. The parent id is kept in the field
						// so showIndustryPopMenu reopens on that parent's group.
						industryClassifyId = menuItem.getParentId();
						industryClassifyIdChild = menuItem
								.getIndustryClassifyId();
						paramsmap.put("industryClassifyIdChild",
								industryClassifyIdChild);
					}
				} else {
					// Location branch, chosen by the parentId tags set when the menus are built.
					// -1 is a radius row, so the search is nearby with that radius and area
					// filters are cleared. -2 is a hot shop area, so the search filters by that shop
					// area within the city. Any other value is an area or shop area.
					if (menuItem.getParentId() == -1) {
						area = -1;
						isnearby = true;
						radius = menuItem.getIndustryClassifyId();
						paramsmap.remove("areaId");
						paramsmap.remove("shopareaId");
					} else if (menuItem.getParentId() == -2) {
						area = -2;
						isnearby = false;
						paramsmap.remove("areaId");
						shopid = menuItem.getIndustryClassifyId();
						paramsmap.put("shopareaId", shopid);
						paramsmap.put("cityId", Integer.parseInt(cityId));
					} else {
						isnearby = false;
						// "全部" filters a whole area by areaId and removes any shop area. A
						// shop-area row filters by shopareaId and records the parent area in area
						// so showPopMenu reopens that group.
						if (menuItem.getName().equals("全部")) {
							area = menuItem.getIndustryClassifyId();
							paramsmap.remove("shopareaId");
							paramsmap.put("areaId", area);
						} else {
							area = menuItem.getParentId();
							shopid = menuItem.getIndustryClassifyId();
							paramsmap.remove("areaId");
							paramsmap.put("shopareaId", shopid);
						}
					}
				}
				getPoiSearch(paramsmap);
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			} else {
				if (cascadingMenuPopWindow != null
						&& cascadingMenuPopWindow.isShowing()) {
					cascadingMenuPopWindow.dismiss();
				}
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull is completed at once, before the list changes; the callback appends the next
		// page to searchCloud. The immediate notify only redraws what is already loaded.
		mPullToRefreshView.onFooterRefreshComplete();
		// pageIndex is raised before the search so the callback appends the next page rather than
		// replacing the list.
		pageIndex++;
		getPoiSearch(paramsmap);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Starts over from page 0: the list is emptied and redrawn at once, the search refills it, and
	 * pull-to-load-more is enabled again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageIndex = 0;
		if (searchCloud != null) {
			searchCloud.clear();
			adapter.notifyDataSetChanged();
		}
		getPoiSearch(paramsmap);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
	}

	/**
	 * Lists searchCloud. Each row reads its fields from the result's extras map and its distance
	 * in metres.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null or empty searchCloud gives zero rows, so getItem and getView are not asked
			// for a position then.
			return (searchCloud != null && searchCloud.size() > 0) ? searchCloud
					.size() : 0;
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
		 * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only
		 * for newly inflated rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				view = View.inflate(getActivity(),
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
			// extras is a field of the adapter and is overwritten for each row. It only needs to
			// hold the map of the row being bound.
			extras = searchCloud.get(position).extras;
			holder.name.setText(extras.get("name") + "");
			final Object shopareaName = extras.get("shopareaName");
			String sn = "";				
			if(shopareaName != null){
				sn=shopareaName.toString()+" ";
			}
			final Object industryClassifyIdChildName = extras.get("industryClassifyIdChildName");// 小分类名称，可能为null
			String icic="";
			if(industryClassifyIdChildName!=null){
				icic=industryClassifyIdChildName.toString();
			}
			holder.catagory.setText(sn+icic);
			// Levels "1" to "5" choose a star image. Any other value leaves the image as it was,
			// which on a reused row is the previous row's stars.
			String l=extras.get("level").toString();
			if(l.equals("1")){
				holder.star.setImageResource(R.drawable.meishi_icon_star1);
			}else if(l.equals("2")){
				holder.star.setImageResource(R.drawable.lb_startwo_y);
			}else if(l.equals("3")){
				holder.star.setImageResource(R.drawable.lb_star3_y);
			}else if(l.equals("4")){
				holder.star.setImageResource(R.drawable.lb_star4_y);
			}else if(l.equals("5")){
				holder.star.setImageResource(R.drawable.lb_star_y);
			}
			// A flag value of 0 shows that service icon. The cast unboxes the Integer, so the
			// extras entry has to be present and hold an Integer.
			if ((Integer) extras.get("provideServiceTakeout") == 0) {
				holder.pic1.setVisibility(View.VISIBLE);
			} else {
				holder.pic1.setVisibility(View.GONE);
			}
			if ((Integer) extras.get("provideServiceOrder") == 0) {
				holder.pic2.setVisibility(View.VISIBLE);
			} else {
				holder.pic2.setVisibility(View.GONE);
			}
			if ((Integer) extras.get("provideServiceDiscount") == 0) {
				holder.pic3.setVisibility(View.VISIBLE);
			} else {
				holder.pic3.setVisibility(View.GONE);
			}
			// Under 100 m the row shows "<100m", or nothing for exactly 0. From 100 to 999 m it
			// shows whole metres, for example 350m. From 1000 m it shows kilometres as a double,
			// for example 2500 becomes 2.5km.
			double dis = (double) searchCloud.get(position).distance / 1000;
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
			// When perConsumption is missing the price text is blanked, so a reused row does not
			// keep the previous merchant's price.
			final Object money = extras.get("perConsumption");
			if (money!=null) {
				holder.money.setText("人均" + extras.get("perConsumption") + "元");
			} else {
				holder.money.setText("");
			}
			// FinalBitmap loads the shop image into the view and uses DEFAULT_PIC while loading
			// and on failure. The URL is built by string concatenation.
			fb.display(holder.image, extras.get("shopImageUrl") + "",
					FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
			return convertView;
		}

		private Map<String, Object> extras;
	}

	class ViewHolder {
		ImageView image, check, pic1, pic2, pic3, pic4, star;
		TextView name, road, money, catagory;
	}

	/**
	 * Dismisses the two cascading popups before the fragment is destroyed, so that their windows
	 * are not left attached to the activity.
	 */
	@Override
	public void onDestroy() {
		if (cascadingMenuPopWindow != null) {
			cascadingMenuPopWindow.dismiss();
		}
		if (foodMenuPopWindow != null) {
			foodMenuPopWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Lists the names in childList for the takeout subcategory popup. Each call to getView
	 * inflates a new row without reusing the view it is given.
	 */
	class MyPopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (childList != null && childList.size() > 0) ? childList
					.size() : 0;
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
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = View.inflate(getActivity(),
					R.layout.item_pop_food_buyfood_industry, null);
			TextView tvname = (TextView) view
					.findViewById(R.id.food_pop_buyfood_industry_item_sendprice);
			tvname.setText(childList.get(arg0).getIndustryClassifyName());
			return view;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Request 100 comes from the address picker and 200 from the keyword search. With RESULT_OK
	 * the address name or the keyword q is taken from the returned intent. The minimum-order-price
	 * search runs again in both cases, even when the user cancelled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (getActivity().RESULT_OK == resultCode) {
				food_list_buyfood_rl_text.setText(data
						.getStringExtra("addressname").toString());
			}
			getBuyFoodPoiSearch(paramsmap);
			break;
		case 200:
			if (getActivity().RESULT_OK == resultCode) {
				q = data.getStringExtra("name").toString();
			}
			getBuyFoodPoiSearch(paramsmap);
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the main thread's looper. Message 0 redraws the list after a search, message 1
	 * repaints the tab highlights from the boolean flags, and message 3 starts the search that
	 * follows menu loading.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Search callbacks post this message instead of touching the adapter directly; the
			// dialog is dismissed again here, which is harmless when it is already closed.
			case 0:
				mActivity.dissmissWaitingDialog();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// 刷新筛选栏的选中状态
				if (isbuyfood) {
					if (isbuysendpriceboolean) {
						buyfood_lb_neartext.setTextColor(Color.RED);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_collapse);
					} else {
						buyfood_lb_neartext.setTextColor(Color.BLACK);
						buyfood_lb_neartext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
					}
					if (isbuyindustryboolean) {
						buyfood_lb_foodtext.setTextColor(Color.RED);
						buyfood_lb_foodtext_image
								.setImageResource(R.drawable.order_content_btn_collapse);
					} else {
						buyfood_lb_foodtext.setTextColor(Color.BLACK);
						buyfood_lb_foodtext_image
								.setImageResource(R.drawable.order_content_btn_dropdown);
					}
				} else {
					if (isnearboolean) {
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
					if (isindustryboolean) {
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
					if (isfilterbooean) {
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
			// Posted once by the menu loading latch, so the first list appears after at least one
			// of the two menu responses has been handled.
			case 3:
				getPoiSearch(paramsmap);
				break;
			}
		}
	};

}
