/*
 * Lists merchants from Baidu LBS cloud search and lets the user narrow the list by area or
 * distance, by industry category and by service type, paging with pull-to-refresh. onCreateView
 * binds the views, picks the takeout or normal layout and its starting filters, then builds the
 * area menu and the industry menu, from the host activity's sFragmentData cache or by asynchronous
 * requests. Every filter control writes keys into paramsmap, resets pageIndex to 0, clears
 * searchCloud and searches again. Each search callback replaces or extends searchCloud and posts
 * handler message 0, which redraws the list. Message 1 repaints the highlighted menu tab from the
 * boolean flags, and message 3 starts the first search once menu data has arrived.
 */
package com.pridenix.app.pianyi.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.pridenix.app.pianyi.baidumap.SellerLoaction;
import com.pridenix.app.pianyi.beans.AreaAndShopAreaVo;
import com.pridenix.app.pianyi.beans.CategoryOneListVo;
import com.pridenix.app.pianyi.beans.CategoryTwoVo;
import com.pridenix.app.pianyi.food.CascadingMenuFragment;
import com.pridenix.app.pianyi.food.CascadingMenuPopWindow;
import com.pridenix.app.pianyi.food.CascadingMenuViewOnSelectListener;
import com.pridenix.app.pianyi.food.FoodChangeAddress;
import com.pridenix.app.pianyi.food.FoodMerchanSearch;
import com.pridenix.app.pianyi.food.MenuItem;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * The fragment is its own pull-to-refresh listener. A header pull reloads page 0 and a footer pull
 * fetches the next page into the same searchCloud list that MyAdapter draws.
 */
public class MerchantListFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/** 下拉刷新View */
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Created in onCreateView from the host activity. MyAdapter.getView uses it to load each row's
	 * shop image, with FlyApplication.DEFAULT_PIC as both the loading and the failure image.
	 */
	private FinalBitmap fb;
	private View fragmentView;
	/** 附近 和 美食 和 筛选 外层的线性布局 */
	private RelativeLayout mGpsLayout;
	/**
	 * Title buttons that switch between all merchants and discounted ones by removing or putting
	 * the provideServiceDiscount key in paramsmap.
	 */
	private Button food, discount;
	private ImageView map;
	private TextView Food_lb_neartext, Food_lb_foodtext,
			Food_lb_screentext, Food_lb_gpstext, Food_nearby_filter,food_pop_buyfood_sendprice_title,
			food_pop_buyfood_sendprice_0yuan,food_pop_buyfood_sendprice_20yuan,food_pop_buyfood_sendprice_50yuan,
			food_pop_buyfood_sendprice_100yuan,food_list_buyfood_rl_text,buyfood_lb_neartext,buyfood_lb_foodtext;
	private ImageView back, Food_lb_foodIcon, Food_lb_food_imageup,
			Food_lb_nearIcon, Food_lb_near_imageup, Food_lb_screenIcon,
			Food_lb_screen_imageup,buyfood_lb_neartext_image,buyfood_lb_foodtext_image;
	private ListView FoodListView;
	public String state;
	private RelativeLayout food_list_buyfood_rl;
	private LinearLayout food_list_buyfood_ll,food_list_food_ll,food_nearby_title_ll;
	private RelativeLayout buyfood_XNear,buyfood_XFood,food_list_food_rl;
	/**
	 * Reads searchCloud at every call, so swapping or clearing searchCloud followed by
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	private MyAdapter adapter;
	private TextView nullText;
	private HomeActivity mActivity;
	/**
	 * Shared by the send-price popup and the takeout category popup. It is created once with
	 * full-screen size and a focusable, outside-touchable setup, and its content view is replaced
	 * each time either popup opens.
	 */
	private PopupWindow pricepopupWindow;
	/**
	 * Popup for the service-type filter. It is built lazily in showFilterPopWindow and gets a
	 * freshly inflated content view on every show.
	 */
	private PopupWindow mpopupWindow;
	/**
	 * Copied from FlyApplication.cityId in ininView. It is sent to getAreaAndShopArea, and it is
	 * parsed to an int and put under cityId when a hot shop area is picked.
	 */
	private String cityId;
	/**
	 * Second-level categories of one first-level class, chosen in initMenu. MyPopAdapter and
	 * showOnlyFoodIndustry index into it by list position.
	 */
	private ArrayList<CategoryTwoVo> childList;
	/**
	 * view holds the last row inflated by MyAdapter, view1 the filter popup content, and viewpice
	 * the content of whichever popup last used pricepopupWindow.
	 */
	private View view, view1 ,viewpice;
	/**
	 * 附近，美食，筛选的列表
	 */
	private RelativeLayout nearRel, foodRel, filterRel;
	
	/**
	 * Chooses the takeout layout in onCreateView, the takeout search screen behind the map button,
	 * and the takeout tab colours in handler message 1.
	 */
	private boolean isbuyfood = false;//是外卖商户
	
	/**
	 * Non-null only while showFragmentMenu has the menu fragment attached. getValue also nulls it
	 * after a pick.
	 */
	private CascadingMenuFragment cascadingMenuFragment = null;
	/**
	 * Area and distance menu, built lazily from menuItems on the first showPopMenu call and reused
	 * afterwards.
	 */
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	/**
	 * Industry category menu, built lazily from industryMenuItems on the first showIndustryPopMenu
	 * call and reused afterwards.
	 */
	private CascadingMenuPopWindow foodMenuPopWindow = null;
	/**
	 * First-level rows of the area menu, each carrying its own child list. noChangeCityFood and
	 * changeCityFood clear it and refill it in place.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();//附近
	/**
	 * First-level rows of the industry menu, each carrying its own child list. initMenu clears it
	 * and refills it in place.
	 */
	private ArrayList<MenuItem> industryMenuItems = new ArrayList<MenuItem>();//行业
	private List<String> popindustrylist;//外卖行业popitem
	private int pagenum = 1;
	private boolean flag = true;
	private View hView;
	/**
	 * Page asked of the cloud search. On page 0 the callbacks replace searchCloud, and on any
	 * higher page they append to it.
	 */
	private int pageIndex = 0;
	/*百度搜索参数*/
	private String location = FlyApplication.longitude+","+FlyApplication.latitude;
	/**
	 * Metres around location for the nearby searches. A pick in the nearby group of the area menu
	 * replaces it with 500, 1000, 2000, 5000 or 10000.
	 */
	private int radius = 5000;//搜索范围
	private String city= FlyApplication.city;//搜索城市
	private String q = "";//关键字
	/**
	 * Filter keys sent with every search. Keys used here are industryClassifyId,
	 * industryClassifyIdChild, areaId, shopareaId, cityId, sendupPrices and the three
	 * provideService flags. For the service flags the value 0 matches the value that makes getView
	 * show that service's icon.
	 */
	public Map<String, Integer> paramsmap = new HashMap<String, Integer>();
	/**
	 * Set by the tab that opened a cascading menu, so that the shared
	 * NMCascadingMenuViewOnSelectListener knows whether a pick came from the industry menu or the
	 * area menu.
	 */
	private boolean isindustry = false;//控制菜单点击时是美食还是附近
	/**
	 * Chooses a radius search around location in getPoiSearch when true, and a city-wide search
	 * when false. Area-menu picks switch it.
	 */
	private boolean isnearby = true;//排序是是否依照附近进行类型
    private boolean iscoupon = false;  //判断有无优惠点击
    /**
     * -4 stands for all categories. It is also the id of the row that showIndustryPopMenu
     * preselects on reopening, and in entrypage 3 it selects which class initMenu takes childList
     * from.
     */
    private int industryClassifyId;//美食 分类二级 用于默认菜单显示
    private int industryClassifyIdChild;
    /**
     * area is the id of the first-level area row to preselect when showPopMenu reopens its menu.
     * -1 matches the nearby row built by noChangeCityFood, and -2 matches its hot shop area row.
     * shopid holds the last picked shop area id.
     */
    private int area,shopid;
    /**
     * 菜单 float条件参数
     */
    private boolean isnearboolean = false;
    private boolean isindustryboolean = false;
    private boolean isfilterbooean = false;
    /**
     * Which takeout tab is open. Handler message 1 paints the open one red.
     */
    private boolean isbuysendpriceboolean = false;//外卖送达
    private boolean isbuyindustryboolean = false;//外卖美食
    private int isbuysendpriceclick = 1;
    private int isbuyindustryclick = 1;
    /**
     * Set to 1 by the all and seat filter options and to 0 by the takeout filter option.
     */
    private int isseatstore ;//是订座还是外卖
    /**
     * Transparent background for the cascading menu popups, created in ininView.
     */
    ColorDrawable dw;//空白
    
    /**
     * Two-step handshake between the menu builders. The first of initMenu and the area builder to
     * finish flips this to false and sends message 3, which starts the first search. The second
     * builder only flips it back to true.
     */
    private boolean isloadfinish = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root size attributes are not applied against
		// the container.
		super.onCreate(savedInstanceState);
		fragmentView = inflater.inflate(R.layout.activity_merchant_list, null);
		// The cast ties this fragment to HomeActivity. It has to happen before ininView, which
		// reads mActivity.entrypage.
		mActivity = (HomeActivity) getActivity();//获得主Activity
		
		fb = FinalBitmap.create(mActivity);
		// Binds every view field. The visibility changes and listeners below rely on these fields
		// being set.
		ininView();
		// The bar stays in the layout although hidden, because every cascading and filter popup is
		// anchored to it with showAsDropDown.
		mGpsLayout.setVisibility(View.GONE);
		// Reset here because ininView does not set it, and the entrypage 3 branch below puts this
		// value into paramsmap.
		industryClassifyId = -4;//初始化美食分类ID
		area = -1;//初始化附近 区域ID
		// Takeout mode: shows the address bar with the located city, swaps the normal tab strip
		// for the send-price and category tabs, turns the map icon into the takeout search button,
		// and restricts searches to takeout merchants.
		if(isbuyfood){
			food_list_buyfood_rl.setVisibility(View.VISIBLE);
			if(FlyApplication.locCity!=null){
				food_list_buyfood_rl_text.setText(FlyApplication.locCity);
			}
			food_list_buyfood_ll.setVisibility(View.VISIBLE);
			food_list_food_rl.setVisibility(View.GONE);
			food_list_food_ll.setVisibility(View.GONE);
			map.setImageResource(R.drawable.ss_0000_bg);
			// Makes the address bar open FoodChangeAddress. Its result comes back through
			// onActivityResult with request code 100.
			initBuyFood();//设置切换地址
			paramsmap.put("provideServiceTakeout", 0);//外卖ID-0
		}else{
			food_list_food_rl.setVisibility(View.VISIBLE);
			food_list_food_ll.setVisibility(View.VISIBLE);
			food_list_buyfood_rl.setVisibility(View.GONE);
			food_list_buyfood_ll.setVisibility(View.GONE);
			// entrypage selects the initial filters: 1 clears the category, 2 clears it and starts
			// on the discount tab, and 3 filters by the current industryClassifyId.
			if(mActivity.entrypage == 1){
				paramsmap.remove("industryClassifyId");//美食ID 删除全部
				food_nearby_title_ll.setVisibility(View.GONE);
				radius = 5000;
			}else if(mActivity.entrypage == 2){
				food.setBackgroundResource(R.drawable.meishi_title_btn4);
				food.setTextColor(getResources().getColor(R.color.food_red));
				discount.setBackgroundResource(R.drawable.meishi_title_btn2);
				discount.setTextColor(getResources().getColor(R.color.white));
				Food_nearby_filter.setVisibility(View.GONE);
				Food_nearby_filter.setText("优惠");
				map.setVisibility(View.GONE);
				back.setVisibility(View.GONE);
				paramsmap.remove("industryClassifyId");//美食ID 删除全部
				radius = 5000;
				food_nearby_title_ll.setVisibility(View.GONE);
				//通过优惠进来
				mActivity.disCountLayoutStore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mActivity.disCountLayoutStore.setBackgroundResource(R.drawable.meishi_title_btn1);
						mActivity.disCountLayoutStore.setTextColor(android.graphics.Color.WHITE);
						mActivity.disCountLayoutCounont.setBackgroundResource(R.drawable.meishi_title_btn3);
						mActivity.disCountLayoutCounont.setTextColor(android.graphics.Color.RED);
						pageIndex = 0;
						if(searchCloud!=null){
							searchCloud.clear();
						}
						paramsmap.remove("provideServiceDiscount");
						// The waiting dialog is closed by the search callback or by handler
						// message 0.
						mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
						getPoiSearch(paramsmap);
					}
				});
				mActivity.disCountLayoutCounont.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mActivity.disCountLayoutStore.setBackgroundResource(R.drawable.meishi_title_btn4);
						mActivity.disCountLayoutStore.setTextColor(android.graphics.Color.RED);
						mActivity.disCountLayoutCounont.setBackgroundResource(R.drawable.meishi_title_btn2);
						mActivity.disCountLayoutCounont.setTextColor(android.graphics.Color.WHITE);
						pageIndex = 0;
						if(searchCloud!=null){
							searchCloud.clear();
						}
						paramsmap.put("provideServiceDiscount", 0);
						mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
						getPoiSearch(paramsmap);
					}
				});
				// The tab starts on 优惠, so only merchants with a discount are searched at first.
				paramsmap.put("provideServiceDiscount", 0);
			}else if(mActivity.entrypage == 3){
				//一级外卖分类从主页点进来
				paramsmap.put("industryClassifyId", industryClassifyId);
			}
		}
		if(FlyApplication.locCity == ""){
			isnearby = false;
		}
		// The first search, started by message 3 after menu data arrives, has to begin at page 0
		// so that its result replaces searchCloud.
		pageIndex = 0;
		// Cached area data under near_no_location_food, with nothing under near_food, rebuilds the
		// area menu from memory without a network call. Otherwise getNearData requests it from the
		// server.
		if(mActivity.hasData("near_no_location_food") && !mActivity.hasData("near_food")){//非定位状态
			if (mActivity.hasData("near_no_location_food")) {//如果fragment中存在着 当前的数据
				AreaAndShopAreaVo result = (AreaAndShopAreaVo) mActivity.sFragmentData.get("near_no_location_food");
				noChangeCityFood(result);
			} else {
				//获取数据
				AreaAndShopAreaVo result = (AreaAndShopAreaVo) mActivity.sFragmentData.get("near_food");
				changeCityFood(result);//填充内容
			}
		}else{
			//定位情况
			getNearData();//获取当前城市商区 异步
		}
		
		// The industry menu is fetched only once per host activity. initMenu stores the result
		// under near_menu, and later instances of this fragment reuse it.
		if (!mActivity.hasData("near_menu")) {//如果fragment中不存在着 当前的数据
	        getIndustryData();//获取一级二级行业分类 异步
	    } else {//填充内容
	         initMenu((CategoryOneListVo) mActivity.sFragmentData
	                 .get("near_menu")); 
	    }
		// Runs last so that every view the listeners touch has already been bound by ininView.
		addListener();
		return fragmentView;
	}
	
	private void initBuyFood() {
		// Request code 100 makes onActivityResult show the chosen address name and rerun the
		// takeout search.
		food_list_buyfood_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),FoodChangeAddress.class);
				startActivityForResult(intent, 100);
			}
		});
	}
	//View
	private void ininView() {
		// Fully transparent white. It is passed as the background of the cascading menu popups.
		dw = new ColorDrawable(0x00FFFFFF);
		hView = fragmentView.findViewById(R.id.h_view);
		hView.setVisibility(View.GONE);
		mGpsLayout = (RelativeLayout) fragmentView.findViewById(R.id.food_lb_gpsrl);

		food_list_buyfood_rl = (RelativeLayout) fragmentView.findViewById(R.id.food_list_buyfood_rl);
		food_list_buyfood_rl_text = (TextView) fragmentView.findViewById(R.id.food_list_buyfood_rl_text);
		food_list_buyfood_ll = (LinearLayout) fragmentView.findViewById(R.id.food_list_buyfood_ll);
		buyfood_lb_neartext = (TextView) fragmentView.findViewById(R.id.buyfood_lb_neartext);
		buyfood_lb_foodtext = (TextView) fragmentView.findViewById(R.id.buyfood_lb_foodtext);
		buyfood_XNear = (RelativeLayout) fragmentView.findViewById(R.id.buyfood_XNear);
		buyfood_XFood = (RelativeLayout) fragmentView.findViewById(R.id.buyfood_XFood);
		buyfood_lb_neartext_image = (ImageView) fragmentView.findViewById(R.id.buyfood_lb_neartext_image);
		buyfood_lb_foodtext_image = (ImageView) fragmentView.findViewById(R.id.buyfood_lb_foodtext_image);
		// Created before any category data exists. It reads childList at each call, so it shows
		// nothing until initMenu fills childList.
		popadapter = new MyPopAdapter();
		
		Food_nearby_filter = (TextView)fragmentView.findViewById(R.id.Food_nearby_filter);
		food_list_food_ll = (LinearLayout) fragmentView.findViewById(R.id.food_list_food_ll);
		food_list_food_rl = (RelativeLayout) fragmentView.findViewById(R.id.food_list_food_rl);
		
		food_nearby_title_ll = (LinearLayout) fragmentView.findViewById(R.id.food_nearby_title_ll);
		
		// Captured once per view creation. A later city change in FlyApplication is not seen until
		// the view is created again.
		cityId = FlyApplication.cityId;
		back = (ImageView) fragmentView.findViewById(R.id.food_back);
		map = (ImageView) fragmentView.findViewById(R.id.Food_map);
		
		food = (Button) fragmentView.findViewById(R.id.Food_food);
		Food_lb_neartext = (TextView) fragmentView.findViewById(R.id.Food_lb_neartext);
		Food_lb_foodtext = (TextView) fragmentView.findViewById(R.id.Food_lb_foodtext);
		// Entries 1 and 2 start with no category filter, so the category tab is labelled as all.
		if(mActivity.entrypage == 1){
			Food_lb_foodtext.setText("全部");
		}else if(mActivity.entrypage == 2){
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
		Food_lb_gpstext = (TextView) fragmentView.findViewById(R.id.Food_lb_gpstext);
		Food_lb_foodIcon = (ImageView) fragmentView.findViewById(R.id.Food_lb_foodIcon);
		nullText = (TextView) fragmentView.findViewById(R.id.Food_nullText);
		FoodListView = (ListView) fragmentView.findViewById(R.id.Food_list);
		// Attached before any data has arrived. getCount returns 0 while searchCloud is null or
		// empty.
		adapter = new MyAdapter();
		FoodListView.setAdapter(adapter);
		
		nearRel = (RelativeLayout) fragmentView.findViewById(R.id.food_XNear);
		foodRel = (RelativeLayout) fragmentView.findViewById(R.id.food_XFood);
		filterRel = (RelativeLayout) fragmentView.findViewById(R.id.food_XFilter);
		// The three menu tabs stay disabled until initMenu receives rescode 0000. Area data alone
		// does not enable them.
		nearRel.setEnabled(false);
		foodRel.setEnabled(false);
		filterRel.setEnabled(false);
		// 注册刷新事件
		mPullToRefreshView = (PullToRefreshView) fragmentView.findViewById(R.id.Food_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only a non-null, non-empty located city counts as location being on.
		if(FlyApplication.locCity!=null && !FlyApplication.locCity.equals("")){
			Food_lb_gpstext.setText("定位已开启");
		}else{
			Food_lb_gpstext.setText("定位未开启");
		}
		
		// A tap opens the merchant details for that row. It expects the POI's extras to hold
		// autoid as an Integer, which is sent both as OrderID and as merchantId.
		FoodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (searchCloud != null) {
					Intent intent = new Intent(getActivity(),
							MerchantDetailsActivity.class);
					intent.putExtra("OrderID", (Integer) searchCloud.get(position).extras.get("autoid")
							+ "");
					intent.putExtra("merchantId", searchCloud.get(position).extras.get("autoid")
							.toString());
					startActivity(intent);
				}
			}
		});
	}
	
	/*百度搜索(向服务器)外卖*/
	private void getBuyFoodPoiSearch(Map<String, Integer> map){
		// The dialog is dismissed in the result callback below, together with both pull-to-refresh
		// indicators.
		mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);
		// Radius search around location with the send-price variant of the cloud query, filtered
		// by the keyword q and by paramsmap at page pageIndex.
		BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudNearbySendPrice(
				radius, location, q, "", paramsmap, pageIndex,
				new BaiduLBSSearch.OnResult() {
					@Override
					public void run(CloudSearchResult result) {
						mActivity.dissmissWaitingDialog();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// Unlike getPoiSearch, a non-null result with an empty page still replaces
						// searchCloud on page 0, and no no-more-data toast is shown.
						if (result !=null) {
							// Appending on later pages relies on an earlier page 0 having set
							// searchCloud to a list.
							if(pageIndex == 0){
								searchCloud = result.poiList;
							}else{
								searchCloud.addAll(result.poiList);
							}
						}
						// 该页的所有poi
						handler.sendEmptyMessage(0);
					}
				});
	}
	
	private void getPoiSearch(Map<String, Integer> map) {
		// Three search modes: after a city change, a city-wide search; when isnearby, a radius
		// search around location; otherwise a city-wide search. All of them page by pageIndex and
		// post message 0 when done.
		if(FlyApplication.isChangeCity){//切换城市
			// After a city change the search covers the whole of city, ignoring radius and
			// location.
			BaiduLBSSearch
					.getAbstractInstance(mActivity).searchCloudLocal(city, q,
							"", paramsmap, pageIndex, new BaiduLBSSearch.OnResult() {
								@Override
								public void run(CloudSearchResult result) {
									mActivity.dissmissWaitingDialog();
									mPullToRefreshView.onFooterRefreshComplete();
									mPullToRefreshView.onHeaderRefreshComplete();
									// An empty or missing page shows the no-more-data toast and
									// leaves searchCloud as it was, so a footer pull past the end
									// keeps the rows already loaded.
									if (result !=null && result.poiList.size() > 0) {
										if(pageIndex == 0){
											searchCloud = result.poiList;
										}else{
											searchCloud.addAll(result.poiList);
										}
										// FlyApplication.cloudPoiList receives only this page's
										// POIs, not the accumulated list. Here it is updated only
										// when the page has results.
										FlyApplication.cloudPoiList = result.poiList;
									} else {
										Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
									}
									// 该页的所有poi
									handler.sendEmptyMessage(0);
								}
							});
		}else if(isnearby) {//动态，附近，有依照距离排序的
			// Radius search of radius metres around location, using the same keyword, filters and
			// page as the other modes.
			BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudNearby(radius, location, q, "",
					paramsmap, pageIndex, new BaiduLBSSearch.OnResult() {
						@Override
						public void run(CloudSearchResult result) {
							mActivity.dissmissWaitingDialog();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							if (result !=null && result.poiList.size() > 0) {
								if(pageIndex == 0){
									searchCloud = result.poiList;
								}else{
									searchCloud.addAll(result.poiList);
								}
							} else {
								Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							// This branch stores the page even when it is empty, so the shared
							// list can become empty after a past-the-end page.
							if (result != null) {
								FlyApplication.cloudPoiList = result.poiList;
							}
							// 该页的所有poi
							handler.sendEmptyMessage(0);
						}
					});
		}else{
			BaiduLBSSearch.getAbstractInstance(mActivity).searchCloudLocal(city, q,
					"", paramsmap, pageIndex, new BaiduLBSSearch.OnResult() {
						@Override
						public void run(CloudSearchResult result) {
							mActivity.dissmissWaitingDialog();
							mPullToRefreshView.onFooterRefreshComplete();
							mPullToRefreshView.onHeaderRefreshComplete();
							if (result !=null && result.poiList.size() > 0) {
								if(pageIndex == 0){
									searchCloud = result.poiList;
								}else{
									searchCloud.addAll(result.poiList);
								}
							} else {
								Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							if (result != null) {
								FlyApplication.cloudPoiList = result.poiList;
							}
							// 该页的所有poi
							handler.sendEmptyMessage(0);
						}
					});
		}
	}
	
	/**
	 * Both branches send the same area request for cityId. They differ only in the builder:
	 * changeCityFood omits the nearby row, and noChangeCityFood includes it.
	 */
	private void getNearData() {
		mActivity.showWaitingDialog("正在向服务器请求数据，请稍后", true, false, true);//弹出loding
		if(FlyApplication.isChangeCity){
			// ItktOtherAsyncTask runs before off the UI and passes its return value to after. The
			// empty exception handler means a failed request builds no menu and sends no message 3
			// from this task.
			mActivity.new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(false) {

				@Override
				public AreaAndShopAreaVo before(Void... args) throws Exception {
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					changeCityFood(result);
				}

				@Override
				public void exception() {
				}
			}.execute();//获取数据
		}else{
			mActivity.new ItktOtherAsyncTask<Void, Void, AreaAndShopAreaVo>(false) {

				@Override
				public AreaAndShopAreaVo before(Void... args) throws Exception {
					return RemoteImpl.getInstance().getAreaAndShopArea(cityId);
				}

				@Override
				public void after(AreaAndShopAreaVo result) {
					noChangeCityFood(result);//没改变就填充
				}

				@Override
				public void exception() {
				}
			}.execute();//执行异步任务
		}
	}
	
	/**
	 * 加载行业分类菜单
	 */
	private void initMenu(CategoryOneListVo result) {
		// Caches only the first result per host activity, so onCreateView can skip the request
		// next time.
		if (!mActivity.hasData("near_menu")) {
			mActivity.sFragmentData.put("near_menu", result);
		}
		// The list is cleared before the rescode check, so a failed response leaves the industry
		// menu empty.
		industryMenuItems.clear();
		if (result.getRescode().equals("0000")) {
			nearRel.setEnabled(true);
			foodRel.setEnabled(true);
			filterRel.setEnabled(true);
			// Coming from a first-level takeout class on the home page, childList holds the
			// children of the class whose id equals industryClassifyId. Otherwise it holds those
			// of class 1. If several classes match, the last one wins.
			if(mActivity.entrypage == 3){//一级外卖分类从主页点进来，改成动态的二级菜单
				for (int i = 0; i < result.getIndustryClassifyList().size(); i++) {
					if (result.getIndustryClassifyList().get(i).getIndustryClassifyId() == industryClassifyId) {
						childList = result.getIndustryClassifyList().get(i).getChildList();//外卖的二级行业
					}
				}
			}else{
				for (int i = 0; i < result.getIndustryClassifyList().size(); i++) {
					if (result.getIndustryClassifyList().get(i).getIndustryClassifyId() == 1) {
						childList = result.getIndustryClassifyList().get(i).getChildList();//美食的二级行业
					}
				}
			}
			// Row 0 is a synthetic all-categories row with id -4 holding one all child with id -2.
			// Each later row mirrors one server class, with a leading all child followed by its
			// real children. For example, two classes with 3 and 1 children give three rows whose
			// child counts are 1, 4 and 2.
			for (int i = 0; i < result.getIndustryClassifyList().size() + 1; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i != 0) {
					for (int j = 0; j < result.getIndustryClassifyList().get(i - 1).getChildList().size() + 1; j++) {
						if (j == 0) {
							// The all child carries its parent class id and parentId 0. getValue
							// uses that id to find the parent row's name and to filter by the
							// whole class.
							tempMenuItems.add(new MenuItem(false, "全部", result.getIndustryClassifyList().get(i - 1).getIndustryClassifyId(), 0, null));
						} else {
							String name = result.getIndustryClassifyList().get(i - 1).getChildList().get(j - 1).getIndustryClassifyName();
							int industryClassifyId = result.getIndustryClassifyList().get(i - 1).getChildList().get(j - 1).getIndustryClassifyId();
							int parentId = result.getIndustryClassifyList().get(i - 1).getChildList().get(j - 1).getParentId();
							tempMenuItems.add(new MenuItem(false, name, industryClassifyId, parentId, null));
						}
					}
					String namef = result.getIndustryClassifyList().get(i - 1).getIndustryClassifyName();
					int industryClassifyIdf = result.getIndustryClassifyList().get(i - 1).getIndustryClassifyId();
					int parentIdf = result.getIndustryClassifyList().get(i - 1).getParentId();
					industryMenuItems.add(new MenuItem(true, namef, industryClassifyIdf, parentIdf, tempMenuItems));
				}else{
					tempMenuItems.add(new MenuItem(false, "全部", -2, -4, null));
					// The ids -4 and -2 are the markers getValue and showIndustryPopMenu use for
					// all categories. They match industryClassifyId's starting value of -4.
					industryMenuItems.add(new MenuItem(true, "全部分类", -4, -1, tempMenuItems));
				}
			}
		}else{
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		// The area builders run the same handshake, so whichever builder finishes first starts the
		// first search.
		if(isloadfinish){
			isloadfinish = false;
			 handler.sendEmptyMessage(3);
		}else{
			isloadfinish = true;
		}
	}

	/**
	 * 加载商区(二级)菜单
	 */
	private void noChangeCityFood(AreaAndShopAreaVo result) {
			// Cached once per host activity, under a key different from changeCityFood's, so
			// onCreateView can tell the two layouts apart.
			if (!mActivity.hasData("near_no_location_food")) {
				mActivity.sFragmentData.put("near_no_location_food", result);
			}
		// Cleared before the rescode check, so a failed response leaves the area menu empty.
		menuItems.clear();
		if (result.getRescode().equals("0000")) {
			// Two rows come before the server areas: row 0 is nearby by distance and row 1 is the
			// hot shop areas. Areas start at row 2, hence the index i - 2. For example, three
			// areas give five first-level rows.
			for (int i = 0; i < result.getAreaList().size() + 2; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i != 0) {
					if(i ==1){//全部商区
						for (int j = 0; j < result.getHostShopareaList().size(); j++) {
							String name = result.getHostShopareaList().get(j).getShopareaName();
							int industryClassifyId = Integer.parseInt(result.getHostShopareaList().get(j).getShopareaId());
							Integer.parseInt(result.getHostShopareaList().get(j).getParentareaId());
							// parentId -2 tags hot shop areas, so getValue filters a pick from this
							// group by that shop area and adds cityId.
							int parentId = -2;
							tempMenuItems.add(new MenuItem(false, name, industryClassifyId, parentId, null));
						}
						// Row id -2 is the value getValue stores in area after a hot shop area
						// pick, so showPopMenu reopens on this row.
						menuItems.add(new MenuItem(true, "全部热门商区", -2, -1, tempMenuItems));
					}else{
						for (int j = 0; j < result.getAreaList().get(i - 2).getShopareaList().size() + 1; j++) {
							if (j == 0) {
								// The all child carries the area's own id with parentId 0. That
								// sends getValue to its city branch, which filters by areaId for
								// the whole area.
								tempMenuItems.add(new MenuItem(false, "全部",     Integer.parseInt(result.getAreaList().get(i - 2).getAreaId()), 0, null));
							} else {
								String name = result.getAreaList().get(i - 2).getShopareaList().get(j - 1).getShopareaName();
								int industryClassifyId = Integer.parseInt(result.getAreaList().get(i - 2).getShopareaList().get(j - 1).getShopareaId());
								int parentId = Integer.parseInt(result.getAreaList().get(i - 2).getShopareaList().get(j - 1).getParentareaId());
								tempMenuItems.add(new MenuItem(false, name, industryClassifyId, parentId, null));
							}
						}
						String name = result.getAreaList().get(i - 2).getArea();
						int industryClassifyId = Integer.parseInt(result.getAreaList().get(i - 2).getAreaId());
						int parentId = Integer.parseInt(result.getAreaList().get(i - 2).getFather());
						menuItems.add(new MenuItem(true, name, industryClassifyId, parentId, tempMenuItems));
					}
				}else{
					// 加入附近选项
					tempMenuItems.add(new MenuItem(false, "附近（智能排序）", 10000, -1, null));
					tempMenuItems.add(new MenuItem(false, "500米", 500, -1, null));
					tempMenuItems.add(new MenuItem(false, "1000米", 1000, -1, null));
					tempMenuItems.add(new MenuItem(false, "2000米", 2000, -1, null));
					tempMenuItems.add(new MenuItem(false, "5000米", 5000, -1, null));
					// Row id -1 equals area's starting value, so the first reopening of the menu
					// preselects nearby.
					menuItems.add(new MenuItem(true, "附近", -1, -1, tempMenuItems));
				}
			}
		}else{
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		if(isloadfinish){
			isloadfinish = false;
			 handler.sendEmptyMessage(3);
		}else{
			isloadfinish = true;
		}
	}

	/**
	 * 加载商区(二级)菜单
	 */
	private void changeCityFood(AreaAndShopAreaVo result) {
			// Without a location there is no nearby row. Row 0 is the hot shop areas and areas
			// start at row 1, so three areas give four rows.
			if (!mActivity.hasData("near_food")) {
				mActivity.sFragmentData.put("near_food", result);
			}
		menuItems.clear();
		if (result.getRescode().equals("0000")) {
			for (int i = 0; i < result.getAreaList().size() + 1; i++) {
				ArrayList<MenuItem> tempMenuItems = new ArrayList<MenuItem>();
				if (i == 0) {//全城
					for (int j = 0; j < result.getHostShopareaList().size(); j++) {
						String name = result.getHostShopareaList().get(j).getShopareaName();
						int industryClassifyId = Integer.parseInt(result.getHostShopareaList().get(j).getShopareaId());
						Integer.parseInt(result.getHostShopareaList().get(j).getParentareaId());
						// Hot shop areas carry parentId -2, so getValue filters by the picked
						// shop area.
						int parentId = -2;
						tempMenuItems.add(new MenuItem(false, name, industryClassifyId, parentId, null));
					}
					// Id -1 here matches area's starting value, so the menu reopens on the hot
					// shop areas row by default.
					menuItems.add(new MenuItem(true, "全部热门商区", -1, -1, tempMenuItems));
				}else{
					for (int j = 0; j < result.getAreaList().get(i - 1).getShopareaList().size() + 1; j++) {
						if (j == 0) {
							tempMenuItems.add(new MenuItem(false, "全部",     Integer.parseInt(result.getAreaList().get(i - 1).getAreaId()), 0, null));
						} else {
							String name = result.getAreaList().get(i - 1).getShopareaList().get(j - 1).getShopareaName();
							int industryClassifyId = Integer.parseInt(result.getAreaList().get(i - 1).getShopareaList().get(j - 1).getShopareaId());
							int parentId = Integer.parseInt(result.getAreaList().get(i - 1).getShopareaList().get(j - 1).getParentareaId());
							tempMenuItems.add(new MenuItem(false, name, industryClassifyId, parentId, null));
						}
					}
					String name = result.getAreaList().get(i - 1).getArea();
					int industryClassifyId = Integer.parseInt(result.getAreaList().get(i - 1).getAreaId());
					int parentId = Integer.parseInt(result.getAreaList().get(i - 1).getFather());
					menuItems.add(new MenuItem(true, name, industryClassifyId, parentId, tempMenuItems));
				}
			}
		}else{
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		if(isloadfinish){
			isloadfinish = false;
			 handler.sendEmptyMessage(3);
		}else{
			isloadfinish = true;
		}
	}
	/**
	 * 获取行业分类(三级)数据
	 */
	private void getIndustryData() {
		// On success initMenu builds the industry menu and may start the first search. On failure
		// nothing happens, and the menu tabs stay disabled.
		mActivity.new ItktOtherAsyncTask<Void, Void, CategoryOneListVo>(false) {
			@Override
			public CategoryOneListVo before(Void... args) throws Exception {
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
	
	private MyPopAdapter popadapter;
	
	/**
	 * Wires the takeout tabs, the filter tab, the food and discount buttons, the area and industry
	 * tabs and the map button. Every filter change resets pageIndex to 0, clears searchCloud,
	 * updates paramsmap, searches again and resets the tab flags through message 1.
	 */
	private void addListener() {
		//外卖附近
		buyfood_XNear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuysendpriceboolean){
					isbuysendpriceboolean = false;
				}
				// Marks the send-price tab as open and the takeout category tab as closed before
				// message 1 repaints both.
				isbuysendpriceboolean = true;//外卖送达float
				isbuyindustryboolean = false;//外卖分类float
				handler.sendEmptyMessage(1);
				buyfood_lb_neartext.setTextColor(android.graphics.Color.RED);
				buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_collapse);
				// A fresh content view is inflated on every click, so the four price TextView
				// fields always point at the popup that is currently showing.
				viewpice = View.inflate(getActivity(), R.layout.pop_food_buyfood_sendprice, null);
				if (pricepopupWindow == null) {
					pricepopupWindow = new PopupWindow(getActivity());
					pricepopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					pricepopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
					pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 获得焦点
					pricepopupWindow.setFocusable(true);
					pricepopupWindow.setOutsideTouchable(true);
				}
				food_pop_buyfood_sendprice_title = (TextView) viewpice.findViewById(R.id.food_pop_buyfood_sendprice_title);
				food_pop_buyfood_sendprice_0yuan = (TextView) viewpice.findViewById(R.id.food_pop_buyfood_sendprice_0yuan);
				food_pop_buyfood_sendprice_20yuan = (TextView) viewpice.findViewById(R.id.food_pop_buyfood_sendprice_20yuan);
				food_pop_buyfood_sendprice_50yuan = (TextView) viewpice.findViewById(R.id.food_pop_buyfood_sendprice_50yuan);
				food_pop_buyfood_sendprice_100yuan = (TextView) viewpice.findViewById(R.id.food_pop_buyfood_sendprice_100yuan);
				pricepopupWindow.setContentView(viewpice);
				pricepopupWindow.showAsDropDown(buyfood_XNear, 5, 5);
				/* 启动pop窗体 */
				pricepopupWindow.update();
				// Each price option stores its threshold under sendupPrices and reruns the takeout
				// search from page 0. searchCloud is cleared without a null check, so a search
				// must already have produced a list.
				food_pop_buyfood_sendprice_0yuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buyfood_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_dropdown);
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
				food_pop_buyfood_sendprice_20yuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buyfood_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_dropdown);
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
				food_pop_buyfood_sendprice_50yuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buyfood_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_dropdown);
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
				food_pop_buyfood_sendprice_100yuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buyfood_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_dropdown);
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
				// A tap on the popup's backdrop closes it and clears both takeout tab highlights.
				viewpice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pricepopupWindow.dismiss();
						isbuysendpriceboolean = false;
						isbuyindustryboolean = false;
						handler.sendEmptyMessage(1);
					}
				});
			}
		});
		//外卖美食
		buyfood_XFood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuyindustryboolean){
					isbuyindustryboolean = false;
				}
				isbuyindustryboolean = true;//外卖分类float
				isbuysendpriceboolean = false;//外卖送达float
				handler.sendEmptyMessage(1);
				buyfood_lb_foodtext.setTextColor(android.graphics.Color.RED);
				buyfood_lb_foodtext_image.setImageResource(R.drawable.order_content_btn_collapse);
				showOnlyFoodIndustry();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Closes both cascading menus first, so at most one menu shows over the anchor bar.
		filterRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cascadingMenuPopWindow != null) {
					cascadingMenuPopWindow.dismiss();//隐藏附近
				}
				if (foodMenuPopWindow != null) {
					foodMenuPopWindow.dismiss();//隐藏美食
				}
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = true;
				handler.sendEmptyMessage(1);
				Food_lb_screenIcon
						.setImageResource(R.drawable.lb_0015_icon_fj_hong);
				Food_lb_screentext.setTextColor(android.graphics.Color.RED);
				Food_lb_screen_imageup
						.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				showFilterPopWindow();//显示筛选
			}
		});
		//两个按钮进行监听，美食、优惠
		food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iscoupon=false;
				food.setBackgroundResource(R.drawable.meishi_title_btn1);
				food.setTextColor(getResources().getColor(R.color.white));
				discount.setBackgroundResource(R.drawable.meishi_title_btn3);
				discount.setTextColor(getResources().getColor(R.color.food_red));
				pageIndex = 0;
				if(searchCloud!=null){
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceDiscount");
				getPoiSearch(paramsmap);//重新 进行搜索
			}
		});
		// Restricts the search to merchants whose provideServiceDiscount is 0, keeping all other
		// filters.
		discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iscoupon=true;
				food.setBackgroundResource(R.drawable.meishi_title_btn4);
				food.setTextColor(getResources().getColor(R.color.food_red));
				discount.setBackgroundResource(R.drawable.meishi_title_btn2);
				discount.setTextColor(getResources().getColor(R.color.white));
				pageIndex = 0;
				if(searchCloud!=null){
					searchCloud.clear();
				}
				//重新 进行搜索 
				paramsmap.put("provideServiceDiscount", 0);
				getPoiSearch(paramsmap);
			}
		});
		//附近按钮监听
		nearRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果另一个菜单是显示状态，先隐藏它
				if (foodMenuPopWindow != null) {
					foodMenuPopWindow.dismiss();
				}
				isnearboolean = true;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
				Food_lb_nearIcon.setImageResource(R.drawable.lb_0015_icon_fj_hong);
				Food_lb_neartext.setTextColor(android.graphics.Color.RED);
				Food_lb_near_imageup.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				isindustry=false;
				showPopMenu();//显示附近范围
			}
		});
		// isindustry is set before the menu opens, so the shared listener treats the next pick as
		// a category pick.
		foodRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果另一个菜单是显示状态，先隐藏它
				if (cascadingMenuPopWindow != null) {
					cascadingMenuPopWindow.dismiss();
				}
				Food_lb_foodIcon.setImageResource(R.drawable.lb_0014_icon_ms_hong);
				Food_lb_foodtext.setTextColor(android.graphics.Color.RED);
				Food_lb_food_imageup.setImageResource(R.drawable.lb_0012_btn_sj_hong);
				isindustry=true;
				// Entry 3 shows only the flat list of one class's children instead of the
				// two-level menu.
				if(mActivity.entrypage == 3){//一级外卖分类从主页点进来
					showOnlyFoodIndustry();
				}else{
					showIndustryPopMenu();//显示行业分类
				}
				isnearboolean = false;
				isindustryboolean = true;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			}
		});
		
		// In takeout mode this opens keyword search, whose result comes back with request code
		// 200. Otherwise it hands the accumulated searchCloud to the map screen through
		// FlyApplication.cloudPoiList.
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuyfood){//外卖
					Intent intent = new Intent(getActivity(),FoodMerchanSearch.class);
					startActivityForResult(intent, 200);//外卖商家搜索
				}else{
					Intent intent = new Intent(getActivity(),SellerLoaction.class);
					FlyApplication.cloudPoiList = searchCloud;
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Three options edit the service keys. All removes both order and takeout, seat keeps only
	 * order=0, and takeout keeps only takeout=0, so at most one of the two keys is in paramsmap
	 * afterwards.
	 */
	protected void showFilterPopWindow() {
		view1 = View.inflate(getActivity(), R.layout.popwindow_food_filter, null);
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 获得焦点
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		// The content view is new on each show, so the option listeners below are bound to the
		// views currently displayed.
		mpopupWindow.setContentView(view1);
		mpopupWindow.showAsDropDown(mGpsLayout, 0, 0);
		/* 启动pop窗体 */
		mpopupWindow.update();
		
		TextView food_popwindow_filter_seat = (TextView) view1.findViewById(R.id.food_popwindow_filter_seat);
		TextView food_popwindow_filter_buyfood = (TextView) view1.findViewById(R.id.food_popwindow_filter_buyfood);
		TextView food_popwindow_filter_all = (TextView) view1.findViewById(R.id.food_popwindow_filter_all);
		food_popwindow_filter_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Food_lb_screenIcon.setImageResource(R.drawable.lb_0005_icon_ms_hui);
				Food_lb_screentext.setTextColor(android.graphics.Color.BLACK);
				Food_lb_screen_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 1;
				Food_lb_screentext.setText("全部商家");
				pageIndex = 0;
				if(searchCloud!=null){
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
		food_popwindow_filter_seat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Food_lb_screenIcon.setImageResource(R.drawable.lb_0011_icon_sx_hui);
				Food_lb_screentext.setTextColor(android.graphics.Color.BLACK);
				Food_lb_screen_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 1;
				Food_lb_screentext.setText("订座商户");
				pageIndex = 0;
				if(searchCloud!=null){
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
		food_popwindow_filter_buyfood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Food_lb_screenIcon.setImageResource(R.drawable.lb_0011_icon_sx_hui);
				Food_lb_screentext.setTextColor(android.graphics.Color.BLACK);
				Food_lb_screen_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				isseatstore = 0;
				Food_lb_screentext.setText("外卖商户");
				pageIndex = 0;
				if(searchCloud!=null){
					searchCloud.clear();
				}
				paramsmap.remove("provideServiceOrder");
				paramsmap.put("provideServiceTakeout", 0);
				getPoiSearch(paramsmap);
				mpopupWindow.dismiss();
			}
		});
		// A tap on the backdrop closes the popup and clears every tab highlight without changing
		// the filters.
		view1.setOnClickListener(new View.OnClickListener() {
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
	 * 显示三级 行业分类
	 */
	private void showIndustryPopMenu() {
		// Three states: the first call builds and shows the menu, a call while it is showing
		// closes it, and otherwise it preselects the row whose id equals industryClassifyId before
		// showing. For example, after picking a child whose parent is class 5, reopening
		// highlights class 5 with its children listed.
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
			if (industryMenuItems != null) {
				for (int i = 0; i < industryMenuItems.size(); i++) {
					if (industryMenuItems.get(i).getIndustryClassifyId() == industryClassifyId) {
						// The first list changes its selection without a redraw, while the second
						// list is refilled and notified so that it shows the selected row's
						// children.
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
			foodMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		}
	}
	/**
	 * 显示三级 附近 (智能排序)
	 */
	private void showPopMenu() {
		// Same three states as showIndustryPopMenu, keyed on area. For example, after a hot shop
		// area pick area is -2, which matches row 1 of the located menu.
		if (cascadingMenuPopWindow == null) {
			//创建并且设置
			cascadingMenuPopWindow = new CascadingMenuPopWindow(getActivity(),
					menuItems);
			cascadingMenuPopWindow.setBackgroundDrawable(dw);
			cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		} else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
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
								.addAll(menuItems.get(i)
										.getChildMenuItems());
						cascadingMenuPopWindow.cascadingMenuView.secondMenuListViewAdapter
								.notifyDataSetChanged();
					}
				}
			}
			cascadingMenuPopWindow.showAsDropDown(mGpsLayout, 0, 0);
		}
	}
	
	/**
	 * 显示二级菜单弹出层
	 */
	public void showFragmentMenu() {
		// Toggles the menu fragment in R.id.liner, replacing when absent and removing when
		// present. getValue nulls the field after a pick, so the next call adds a fresh fragment.
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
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
	  * 
	  * <pre>筛选弹出框监听类</pre>
	  *
	  */
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {
		/**
		 * Handles picks from both cascading menus and the menu fragment. isindustry, set by the
		 * tab that opened the menu, says which one the pick came from.
		 */
		@Override
		public void getValue(MenuItem menuItem) {
			// A null or empty name counts as no pick. The area popup is closed and nothing is
			// searched.
			if (menuItem.getName()!=null && !menuItem.getName().equals("")) {
				pageIndex = 0;
				if(searchCloud!=null){
					searchCloud.clear();
				}
				cascadingMenuFragment = null;
				//美食
				if(isindustry){
					Food_lb_foodIcon.setImageResource(R.drawable.lb_0005_icon_ms_hui);
					Food_lb_foodtext.setTextColor(android.graphics.Color.BLACK);
					Food_lb_food_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				}else{
					Food_lb_nearIcon.setImageResource(R.drawable.lb_0016_icon_fj_hui);
					Food_lb_neartext.setTextColor(android.graphics.Color.BLACK);
					Food_lb_near_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
				}
				// For an all child the tab shows the parent row's name, found by matching ids. The
				// all-categories child with id -2 matches no row, so the check below labels it
				// directly.
				if (menuItem.getName().equals("全部")) {
					if(isindustry){//被点击的菜单是美食（二级）
						for (int i = 0; i < industryMenuItems.size(); i++) {
							if (industryMenuItems.get(i).getIndustryClassifyId() == menuItem.getIndustryClassifyId()) {
								Food_lb_foodtext.setText(industryMenuItems.get(i).getName());
							}
						}
						if(menuItem.getIndustryClassifyId() == -2){
							Food_lb_foodtext.setText("全部分类");
						}
					}else{//被点击的菜单是附近
						for (int i = 0; i < menuItems.size(); i++) {
							if (menuItems.get(i).getIndustryClassifyId() == menuItem.getIndustryClassifyId()) {
								Food_lb_neartext.setText(menuItems.get(i).getName());
							}
						}
					}
				}else{
					if(isindustry){//被点击的菜单是美食（二级）
						Food_lb_foodtext.setText(menuItem.getName());
					}else{//被点击的菜单是附近
						Food_lb_neartext.setText(menuItem.getName());
					}
				}
				
				// Worked cases: the id -2 clears both category keys. An all child under class 5
				// puts industryClassifyId 5 and removes the child key. A child 12 of class 5 puts
				// only industryClassifyIdChild 12, because industryClassifyId was removed just
				// above.
				if(isindustry){//左边
					paramsmap.remove("industryClassifyId");//先去掉，再判定
					if(menuItem.getIndustryClassifyId() == -2){//全部分类
						industryClassifyId = -4;//美食父分类ID
						paramsmap.remove("industryClassifyId");
						paramsmap.remove("industryClassifyIdChild");
					}else if(menuItem.getName().equals("全部")){//点击的是全部（上一层）
						industryClassifyId = menuItem.getIndustryClassifyId();//美食分类ID
						paramsmap.remove("industryClassifyIdChild");
						paramsmap.put("industryClassifyId", industryClassifyId);//美食ID
					}else{//点击的是（下一层）除全部以外
						industryClassifyId = menuItem.getParentId();//美食ID
						industryClassifyIdChild = menuItem.getIndustryClassifyId();//美食二级分类ID
						paramsmap.put("industryClassifyIdChild", industryClassifyIdChild);
					}
				}else{//附近
					// A nearby pick such as 1000米 gives radius 1000 with isnearby true and no area
					// keys. A hot shop area pick puts shopareaId and cityId and searches
					// city-wide. Any other pick filters by an area or by one of its shop areas.
					if(menuItem.getParentId() == -1){//点击为附近
						area = -1;
						isnearby = true;//排序是是否依照附近进行类型
						radius = menuItem.getIndustryClassifyId();//搜索范围
						paramsmap.remove("areaId");//区域ID
						paramsmap.remove("shopareaId");//商区ID	
					}else if(menuItem.getParentId() == -2){//全城ID
						area = -2;
						isnearby = false;//排序是是否依照附近进行类型
						paramsmap.remove("areaId");
						shopid = menuItem.getIndustryClassifyId();//商区ID
						paramsmap.put("shopareaId", shopid);
						paramsmap.put("cityId", Integer.parseInt(cityId));//城市ID
					}else{//城市
						isnearby = false;//排序是是否依照附近进行类型
						// 全部 under an area filters the whole area. Any other child filters
						// its shop area alone.
						if(menuItem.getName().equals("全部")){
							area = menuItem.getIndustryClassifyId();//区域ID
							paramsmap.remove("shopareaId");
							paramsmap.put("areaId", area);
						}else{
							area = menuItem.getParentId();//区域ID
							shopid = menuItem.getIndustryClassifyId();//商区ID
							paramsmap.remove("areaId");
							paramsmap.put("shopareaId", shopid);
						}
					}
				}
				//重新 进行搜索 
				getPoiSearch(paramsmap);
				isnearboolean = false;
				isindustryboolean = false;
				isfilterbooean = false;
				handler.sendEmptyMessage(1);
			}else{//菜单弹窗未消失
				if(cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()){
					cascadingMenuPopWindow.dismiss();
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both requests rerun the takeout search whatever the result code. With RESULT_OK the
		// returned Intent must carry the named extra.
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				//获得下一个界面传回来的值
				food_list_buyfood_rl_text.setText(data.getStringExtra("addressname").toString());
			} 
			//重新搜索数据
			getBuyFoodPoiSearch(paramsmap);
			break;
		case 200:
			if (resultCode == Activity.RESULT_OK) {
				//获得下一个界面传回来的值
				q = data.getStringExtra("name").toString();
			} 
			//重新搜索数据
			getBuyFoodPoiSearch(paramsmap);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page 0 replaces searchCloud in the result callbacks, and any higher page appends to it.
		// Every filter change resets pageIndex to 0 and clears the list before searching again. The pull is completed at once, before the list
		// changes.
		mPullToRefreshView.onFooterRefreshComplete();
		// After page 0 and two footer pulls, pageIndex is 2 and the next page is appended by the
		// callback.
		pageIndex = pageIndex + 1;
		getPoiSearch(paramsmap);
		// Redraws the list as it is now. The new rows appear when the callback posts message 0.
		adapter.notifyDataSetChanged();
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so that the callback replaces the list, and clears the rows shown
		// meanwhile.
		pageIndex = 0;
		if(searchCloud!=null){
			searchCloud.clear();
			adapter.notifyDataSetChanged();
		}
		getPoiSearch(paramsmap);
		// Re-enables footer loading for the list started again from page 0.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment.
	 * Messages: 0 redraws the list, 1 repaints tab highlights, and 3 starts the first search after
	 * menu data arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.dissmissWaitingDialog();
				adapter.notifyDataSetChanged();
				break;
			case 1://刷新菜单选中状态
				// In takeout mode only the send-price and category tabs are repainted. Otherwise
				// the three normal tabs are.
				if(isbuyfood){
					if(isbuysendpriceboolean){
						buyfood_lb_neartext.setTextColor(android.graphics.Color.RED);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_collapse);
					}else{
						buyfood_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_neartext_image.setImageResource(R.drawable.order_content_btn_dropdown);
					}
					if(isbuyindustryboolean){
						buyfood_lb_foodtext.setTextColor(android.graphics.Color.RED);
						buyfood_lb_foodtext_image.setImageResource(R.drawable.order_content_btn_collapse);
					}else{
						buyfood_lb_foodtext.setTextColor(android.graphics.Color.BLACK);
						buyfood_lb_foodtext_image.setImageResource(R.drawable.order_content_btn_dropdown);
					}
				}else{
					if(isnearboolean){
						Food_lb_nearIcon.setImageResource(R.drawable.lb_0015_icon_fj_hong);
						Food_lb_neartext.setTextColor(android.graphics.Color.RED);
						Food_lb_near_imageup.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					}else{
						Food_lb_nearIcon.setImageResource(R.drawable.lb_0016_icon_fj_hui);
						Food_lb_neartext.setTextColor(android.graphics.Color.BLACK);
						Food_lb_near_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}
					if(isindustryboolean){
						Food_lb_foodIcon.setImageResource(R.drawable.lb_0014_icon_ms_hong);
						Food_lb_foodtext.setTextColor(android.graphics.Color.RED);
						Food_lb_food_imageup.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					}else{
						Food_lb_foodIcon.setImageResource(R.drawable.lb_0005_icon_ms_hui);
						Food_lb_foodtext.setTextColor(android.graphics.Color.BLACK);
						Food_lb_food_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}
					if (isfilterbooean) {
						Food_lb_screenIcon.setImageResource(R.drawable.lb_0010_icon_sx_hong);
						Food_lb_screentext.setTextColor(android.graphics.Color.RED);
						Food_lb_screen_imageup.setImageResource(R.drawable.lb_0012_btn_sj_hong);
					} else {
						Food_lb_screenIcon.setImageResource(R.drawable.lb_0011_icon_sx_hui);
						Food_lb_screentext.setTextColor(android.graphics.Color.BLACK);
						Food_lb_screen_imageup.setImageResource(R.drawable.lb_0013_btn_sj_hui);
					}
				}
				break;
			case 3://菜单数据回来保证他同步運行
				// Runs once per fragment view, from whichever menu builder finished first.
				getPoiSearch(paramsmap);
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Closes the cascading menus so they do not stay on screen after the fragment is gone.
		if (cascadingMenuPopWindow != null) {
			cascadingMenuPopWindow.dismiss();
		}
		if (foodMenuPopWindow != null) {
			foodMenuPopWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private List<CloudPoiInfo> searchCloud;
	
	/**
	 * Draws one searchCloud POI per row from its extras map and its distance.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Extras of the row being drawn, replaced at each getView call.
		 */
		private Map<String, Object> extras;

		@Override
		public int getCount() {
			return searchCloud != null && searchCloud.size() > 0 ? searchCloud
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered. The holder kept in the tag
			// saves the lookups on reuse.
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
			extras = searchCloud.get(position).extras;//点评属性
			holder.name.setText(extras.get("name") + "");
			Object shopareaName = extras.get("shopareaName");
			String sn = "";
			if(shopareaName != null){
				sn = shopareaName.toString() + " ";
			}
			Object industryClassifyIdChildName = extras.get("industryClassifyIdChildName");
			String icic = "";
			if(industryClassifyIdChildName != null){
				icic = industryClassifyIdChildName.toString();
			}
			// Shows the shop area name followed by a space, then the second-level category. Either
			// part is blank when its extra is missing.
			holder.catagory.setText(sn + icic);
			// level and the three provideService extras must be present on every
			// POI, since the toString calls and the Integer unboxing throw on a missing key. A
			// level outside 1 to 5 leaves the star image from the recycled row.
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

			// A service icon is visible when its flag is 0 and hidden otherwise.
			if((Integer) extras.get("provideServiceTakeout")==0){
				holder.pic1.setVisibility(View.VISIBLE);
			}else{
				holder.pic1.setVisibility(View.GONE);
			}
			if((Integer) extras.get("provideServiceOrder")==0){
				holder.pic2.setVisibility(View.VISIBLE);
			}else{
				holder.pic2.setVisibility(View.GONE);
			}
			if((Integer) extras.get("provideServiceDiscount")==0){
				holder.pic3.setVisibility(View.VISIBLE);
			}else{
				holder.pic3.setVisibility(View.GONE);
			}
			
			//计算公里数
			double dis = searchCloud.get(position).distance/1000.0;
			// Examples: 0 gives an empty label, 80 gives <100m, 650 gives 650m, and 2350 gives
			// 2.35km from the division by 1000.0.
			if(searchCloud.get(position).distance <100){
				if(searchCloud.get(position).distance ==0){
					holder.road.setText("");
				}else{
					holder.road.setText("<100m");
				}
			}else if(searchCloud.get(position).distance < 1000){
				holder.road.setText(searchCloud.get(position).distance+"m");
			}else{
				holder.road.setText(dis+"km");
			}
			Object money = extras.get("perConsumption");
			// Average spend is shown only when perConsumption is present.
			if(money!=null){
				holder.money.setText("人均" + extras.get("perConsumption") + "元" );
			}else{
				holder.money.setText("");
			} 
			fb.display(holder.image, extras.get("shopImageUrl") + "",
					FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
			return convertView;
		}
	}

	/**
	 * Child views of one list row, stored in the row's tag so that recycled rows skip the
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView name, road, catagory,money;
		ImageView image, star, pic1, pic2, pic3, pic4,check;
	}
	
	/**
	 * Lists childList names in the flat category popup. It inflates a new row on every getView
	 * call instead of reusing convertView.
	 */
	class MyPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return childList != null && childList.size() > 0 ? childList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getActivity(),R.layout.item_pop_food_buyfood_industry, null);
			TextView tvname = (TextView)view.findViewById(R.id.food_pop_buyfood_industry_item_sendprice);
			tvname.setText(childList.get(position).getIndustryClassifyName());
			return view;
		}
	}
	

	/**
	 * Shows childList in the shared pricepopupWindow, anchored under the takeout category tab. Its
	 * content and item listener are rebuilt on each show.
	 */
	private void showOnlyFoodIndustry() {
		viewpice = View.inflate(getActivity(), R.layout.pop_food_buyfood_industry, null);
		if (pricepopupWindow == null) {
			pricepopupWindow = new PopupWindow(getActivity());
			pricepopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			pricepopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			pricepopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 获得焦点
			pricepopupWindow.setFocusable(true);
			pricepopupWindow.setOutsideTouchable(true);
		}
		pricepopupWindow.setContentView(viewpice);
		pricepopupWindow.showAsDropDown(buyfood_XFood, 5, 5);
		/* 启动pop窗体 */
		pricepopupWindow.update();
		ListView food_pop_buyfood_list = (ListView)viewpice.findViewById(R.id.food_pop_buyfood_list);
		food_pop_buyfood_list.setAdapter(popadapter);
		// A pick puts industryClassifyIdChild for the chosen child and keeps industryClassifyId as
		// it is. Entry 3 reruns the normal search, and other entries run the takeout search.
		food_pop_buyfood_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				buyfood_lb_foodtext.setTextColor(android.graphics.Color.BLACK);
				buyfood_lb_foodtext_image.setImageResource(R.drawable.order_content_btn_dropdown);
				buyfood_lb_foodtext.setText(childList.get(position).getIndustryClassifyName());
				pageIndex = 0;
				searchCloud.clear();
				paramsmap.put("industryClassifyIdChild", childList.get(position).getIndustryClassifyId());
				if(mActivity.entrypage == 3){//一级外卖分类从主页点进来
					getPoiSearch(paramsmap);
				}else{
					getBuyFoodPoiSearch(paramsmap);
				}
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				handler.sendEmptyMessage(1);
			}
		});
		// A tap on the backdrop closes the popup and clears both takeout highlights without
		// changing the filters.
		viewpice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pricepopupWindow.dismiss();
				isbuysendpriceboolean = false;
				isbuyindustryboolean = false;
				handler.sendEmptyMessage(1);
			}
		});
	}
}
