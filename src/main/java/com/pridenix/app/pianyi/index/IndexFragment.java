/*
 * Builds the home screen: a row of category buttons, an auto-advancing image carousel and a list
 * of promoted items fetched from the server. On view creation it resolves the current city into
 * FlyApplication's shared fields, then renders the carousel and promoted data. Each uses a copy
 * cached in the host activity's sFragmentData when present; otherwise it is fetched with
 * MyAsyncTask and cached. A background thread posts the current page index to a Handler about once
 * a second, while a page listener and a touch listener share the index counter and a pause flag
 * with that thread.
 */
package com.pridenix.app.pianyi.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activities.ActivitiesActivity;
import com.pridenix.app.pianyi.activities.ActivitiesDetailsActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.adapter.ViewPagerAdapter;
import com.pridenix.app.pianyi.beans.ActivitiesLoopImageListVo;
import com.pridenix.app.pianyi.beans.ActivitiesLoopImageVo;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.food.MerchantListActivity;
import com.pridenix.app.pianyi.food.OtherCatagoryActivity;
import com.pridenix.app.pianyi.hotAd.ActivitiesListActivity;
import com.pridenix.app.pianyi.hotAd.CouponListActivity;
import com.pridenix.app.pianyi.index.klistview.CityUtil;
import com.pridenix.app.pianyi.program.ProgramActivity;
import com.pridenix.app.pianyi.qr.CaptureActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.activity.FirstActivity;
import com.pridenix.sinostore.activity.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.NameValuePair;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements View.OnClickListener {

	/**
	 * Keys under which the promoted-items JSON string and the carousel result are cached in the
	 * host activity, so a recreated view can skip the network calls.
	 */
	public static final String INDEX_HOT = "index_hot";
	public static final String INDEX_IMAGE = "index_image";

	private HomeActivity mActivity;

	private ImageButton btFood;
	private ImageButton btProgram;
	private ImageButton btActivities;
	private ImageButton btBuy;
	private ImageButton btShopping;
	private ImageButton btOtherCatagory;

	private FinalBitmap fb;

	private LinearLayout llHotProduct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_index, null, false);

		fb = FinalBitmap.create(getActivity());

		mActivity = ((HomeActivity) getActivity());

		// While this fragment is shown, the host's right title button opens the QR scan screen.
		mActivity.getTemplateButtonRight().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(mActivity,
								CaptureActivity.class));
					}
				});

		viewPager = (ViewPager) v.findViewById(R.id.lunbo_image);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		llHotProduct = (LinearLayout) v.findViewById(R.id.ll_index_hot_product);

		initPianyiBtn(v);
		location();

		// Cached data is rendered directly; otherwise the fetch renders it in its callback and
		// stores it under the same key.
		if (!mActivity.hasData(INDEX_IMAGE)) {
			// 获得图片
			getactivitiesLoopImage();
		} else {
			ActivitiesLoopImageListVo vo = (ActivitiesLoopImageListVo) mActivity.sFragmentData
					.get(INDEX_IMAGE);
			initLoopImage(vo);
		}

		// 获取首页热销数据
		if (!mActivity.hasData(INDEX_HOT)) {
			getHotAd();
		} else {
			String json = (String) mActivity.sFragmentData.get(INDEX_HOT);
			initHotData(json);
		}

		return v;
	}

	/**
	 * Resolves the current city and shows it in the host's left title view. With nonzero
	 * coordinates and a located city name ending in "市", the suffix is dropped and the id is found
	 * by matching the name against each pair's value, the pair's name being the id. A name without
	 * that suffix leaves the previous city fields unchanged. With zero coordinates, fixed defaults
	 * are used.
	 */
	private void location() {
		if (FlyApplication.latitude != 0 && FlyApplication.longitude != 0) {
			if (FlyApplication.locCity.endsWith("市")) {
				FlyApplication.city = FlyApplication.locCity.substring(0,
						FlyApplication.locCity.length() - 1);
				List<NameValuePair> dataList = new ArrayList<NameValuePair>();
				try {
					dataList = CityUtil.getCityList(mActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the list fails to load it stays empty and cityId keeps its previous value;
				// the first matching value wins.
				for (NameValuePair name : dataList) {
					if (name.getValue().equals(FlyApplication.city)) {
						FlyApplication.cityId = name.getName();
						break;
					}
				}
			}
		} else {
			FlyApplication.city = "朔州";
			FlyApplication.cityId = "140600";
		}
		// Same cut as the city picker title: names over three characters show three plus "...".
		if (FlyApplication.city.length() > 3) {
			mActivity.mLeft.setText(FlyApplication.city.subSequence(0, 3) + "...");
		} else {
			mActivity.mLeft.setText(FlyApplication.city);
		}

	}

	private void initPianyiBtn(View v) {
		btFood = (ImageButton) v.findViewById(R.id.bt_food);
		btFood.setOnClickListener(this);
		btProgram = (ImageButton) v.findViewById(R.id.bt_program);
		btProgram.setOnClickListener(this);
		btActivities = (ImageButton) v.findViewById(R.id.bt_activities);
		btActivities.setOnClickListener(this);
		btBuy = (ImageButton) v.findViewById(R.id.bt_buy);
		btBuy.setOnClickListener(this);
		btOtherCatagory = (ImageButton) v
				.findViewById(R.id.bt_other_catagory);
		btOtherCatagory.setOnClickListener(this);
		btShopping = (ImageButton) v.findViewById(R.id.bt_shopping);
		btShopping.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Each button picks its target screen; the food and buy buttons share MerchantListActivity
		// and differ only in the "isbuyfood" flag.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.bt_food:
			 intent.setClass(getActivity(), MerchantListActivity.class);
			 intent.putExtra("isbuyfood", false);
			break;
		case R.id.bt_program:
			 intent.setClass(getActivity(), ProgramActivity.class);
			break;
		case R.id.bt_activities:
			 intent.setClass(mActivity, ActivitiesActivity.class);
			break;
		case R.id.bt_buy:
			 intent.setClass(getActivity(), MerchantListActivity.class);
			 intent.putExtra("isbuyfood", true);
			break;
		case R.id.bt_shopping:
			intent.setClass(getActivity(), FirstActivity.class);
			break;
		case R.id.bt_other_catagory:
			intent.setClass(getActivity(), OtherCatagoryActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	// 轮播图

	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	private ViewPager viewPager = null;
	private ViewGroup group = null;
	/**
	 * Volatile because touch, resume and destroy write it on the UI thread while the loop thread
	 * reads it; false pauses auto-advance.
	 */
	private volatile boolean isContitue = true;

	/**
	 * Index of the page the loop thread will show next; the page listener overwrites it on a
	 * manual swipe so the loop continues from the visible page.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	/**
	 * Carousel items in page order; a tap at position n reads item n for its activity id.
	 */
	private ArrayList<ActivitiesLoopImageVo> loopImageList = new ArrayList<ActivitiesLoopImageVo>();

	/**
	 * 初始化适配器
	 * 
	 * @param picture
	 */
	private void initViewPager(List<View> picture) {
		// Builds one indicator dot per page with the first highlighted, then attaches the pager
		// adapter and starts the loop thread. The isAlive check keeps start from being called on
		// the running thread again when the view is rebuilt, since a Thread can be started only
		// once.
		imageViews = new ImageView[picture.size()];

		for (int i = 0; i < picture.size(); i++) {
			imageView = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 2, 5, 2);
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.icon_hongse);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.icon_h);
			}
			group.addView(imageViews[i]);
		}

		ViewPagerAdapter ada = new ViewPagerAdapter(picture);
		ada.setmClickListener(new ViewPagerAdapter.LunboClickListener() {
			@Override
			public void clickLunbo(int position) {
				Intent intent = new Intent();
				
				String aId = loopImageList.get(position).getActivityId();
				
				// An activity id of "0" sends the tap to the store's FirstActivity; any other id,
				// including null or empty, opens that activity's detail screen.
				if(aId != null && !aId.equals("") && aId.equals("0")){
					intent.setClass(mActivity, FirstActivity.class);
				} else {
					intent.setClass(mActivity, ActivitiesDetailsActivity.class);
					intent.putExtra("activityId", aId);
				}
				startActivity(intent);
			}
		});
		viewPager.setAdapter(ada);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		if (!loopImage.isAlive()) {
			loopImage.start();
		}

		// 触摸时暂停轮播
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Pressing or dragging pauses auto-advance and lifting resumes it; any other
				// action also resumes. Returning false leaves the event to the pager so swipes
				// still work.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContitue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContitue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContitue = false;
					break;
				default:
					isContitue = true;
					break;
				}
				return false;
			}
		});
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Syncs the shared index to the selected page, then highlights that page's dot and
			// resets every other dot.
			atomicInteger.getAndSet(arg0);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.icon_hongse);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.icon_h);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag and interrupting ends the loop thread; whatOption re-sets the
		// interrupt flag if the interrupt lands during its sleep, so the while test sees it.
		isContitue = false;
		loopImage.interrupt();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes auto-advance whenever the fragment returns to the foreground.
		isContitue = true;
	}

	private Thread loopImage = new Thread(new Runnable() {

		@Override
		public void run() {
			// Runs until interrupted: while not paused, it posts the current index as the
			// message's what value, then advances it and sleeps a second in whatOption.
			while (!Thread.currentThread().isInterrupted()) {
				if (isContitue) {
					handler.sendEmptyMessage(atomicInteger.get());
					whatOption();
				}
			}
		}
	});

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Views may only be changed on the UI thread, so the loop thread sends the index here
			// instead of calling setCurrentItem itself.
			viewPager.setCurrentItem(msg.what);
		}
	};

	/**
	 * 切换图片
	 */
	private void whatOption() {
		// Advances the index and wraps it past the last page: with three pages, 2 becomes 3, which
		// exceeds 2, so three is subtracted to give 0. The one-second sleep sets the carousel's
		// pace.
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// 动态添加View
	private void addHotProductView(String imaUrl, String title, String desc,
			int type, String id, String content) {
		// Inflates one promoted-item row, loads its image from imaUrl and picks a click handler by
		// type: 1 merchant list, 2 merchant detail, 3 activity list, 4 activity detail, 5 coupon
		// list, 6 coupon detail, 7 external URL, 8 store goods detail, each given content as its
		// argument. Other types leave the row without a listener.
		View v = View.inflate(mActivity, R.layout.view_index_hot_product_item,
				null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_index_hot_img);
		TextView tv1 = (TextView) v.findViewById(R.id.tv_index_hot_product_title);
		TextView tv2 = (TextView) v.findViewById(R.id.tv_index_hot_product_desc);

		fb.display(iv, imaUrl);
		tv1.setText(title);
		tv2.setText(desc);

		View.OnClickListener clickListener = null;
		switch (type) {
		case 1:
			clickListener = new MerchantListListener(content);
			break;
		case 2:
			clickListener = new MerchantDeatailsListener(content);
			break;
		case 3:
			clickListener = new ActivitiesListListener(content);
			break;
		case 4:
			clickListener = new ActivitiesDetailsListener(content);
			break;
		case 5:
			clickListener = new CouponListListener(content);
			break;
		case 6:
			clickListener = new CouponDetailsListener(content);
			break;
		case 7:
			clickListener = new UrlListener(content);
			break;
		case 8:
			clickListener = new StoreGoodDetailsListener(content);
			break;
		default:
			break;
		}
		v.setOnClickListener(clickListener);

		llHotProduct.addView(v);
	}

	private void getactivitiesLoopImage() {

		// Fetches carousel images off the UI thread; after caches the result only if no copy is
		// stored yet, then renders it. Failures are ignored and leave the carousel unbuilt.
		MyAsyncTask<Void, Void, ActivitiesLoopImageListVo> my = new MyAsyncTask<Void, Void, ActivitiesLoopImageListVo>(
				getActivity()) {

			@Override
			public ActivitiesLoopImageListVo before(Void... params)
					throws Exception {
				// 联网开始
				return RemoteImpl.getInstance().queryActivityPromotionIMG();
			}

			@Override
			public void after(ActivitiesLoopImageListVo result) {
				if (!mActivity.hasData(INDEX_IMAGE))
					mActivity.sFragmentData.put(INDEX_IMAGE, result);
				initLoopImage(result);
			}

			@Override
			public void exception() {
			}
		};
		my.execute();
	}

	private void initLoopImage(ActivitiesLoopImageListVo result) {
		List<View> picture = new ArrayList<View>();
		// Only a "0000" rescode yields pages; any other code still calls initViewPager with an
		// empty list, so no dots or pages appear.
		if (result.getRescode().equals("0000")) {
			loopImageList = result.getContent();
			for (int i = 0; i < loopImageList.size(); i++) {
				ImageView img = new ImageView(mActivity);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);

				fb.display(img, loopImageList.get(i).getImageUrl(),
						FlyApplication.DEFAILT_H_PIc,
						FlyApplication.DEFAILT_H_PIc);

				picture.add(img);
			}
		}
		initViewPager(picture);
	}

	/**
	 * 首页热销商品
	 */
	public void getHotAd() {
		// Fetches the promoted items for the current user as a raw JSON string, caches that string
		// under INDEX_HOT if not already cached, and renders it; failures are ignored.
		new MyAsyncTask<Void, Void, String>(mActivity, false) {

			@Override
			public String before(Void... params) throws Exception {
				// 联网开始
				return RemoteImpl.getInstance().getHotAd(
						FlyApplication.user_id);
			}

			@Override
			public void after(String result) {
				if (!mActivity.hasData(INDEX_HOT))
					mActivity.sFragmentData.put(INDEX_HOT, result);

				initHotData(result);
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	private void initHotData(String result) {
		JSONObject obj;

		try {
			// Expects an object with rescode "0000" and a data array. In each element, adType
			// selects the click action, adContent is its argument, adUrl is the image shown, and
			// adTitle and adDesc fill the texts. A missing or empty array adds no rows, and a
			// JSONException is only logged.
			obj = JSONObject.parseObject(result);
			if (obj.getString("rescode").equals("0000")) {

				JSONArray arr = obj.getJSONArray("data");

				if (arr != null && arr.size() > 0) {

					for (int i = 0; i < arr.size(); i++) {
						JSONObject hotObj = arr.getJSONObject(i);

						int adType = hotObj.getIntValue("adType");
						String adId = hotObj.getString("adId");
						String adTitle = hotObj.getString("adTitle");
						String adDesc = hotObj.getString("adDesc");
						String adContent = hotObj.getString("adContent");
						String adUrl = hotObj.getString("adUrl");

						addHotProductView(adUrl, adTitle, adDesc, adType, adId,
								adContent);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each listener below holds the adContent string of one row and forwards it to its target
	 * screen, under "content" for list screens and under an id key for detail screens.
	 */
	private class ActivitiesListListener implements View.OnClickListener {

		private String content;

		public ActivitiesListListener(String content) {
			this.content = content;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(mActivity, ActivitiesListActivity.class);
			i.putExtra("content", content);
			startActivity(i);
		}

	}

	private class ActivitiesDetailsListener implements View.OnClickListener {

		private String activityId;

		public ActivitiesDetailsListener(String content) {
			activityId = content;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(mActivity, ActivitiesDetailsActivity.class);
			i.putExtra("activityId", activityId);
			startActivity(i);
		}

	}

	private class CouponListListener implements View.OnClickListener {

		private String content;

		public CouponListListener(String content) {
			this.content = content;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(mActivity, CouponListActivity.class);
			i.putExtra("content", content);
			startActivity(i);
		}

	}

	private class CouponDetailsListener implements View.OnClickListener {

		private String couponId;

		public CouponDetailsListener(String content) {
			couponId = content;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(mActivity, CouponDetailsActivity.class);
			i.putExtra("couponId", couponId);
			startActivity(i);
		}

	}

	private class MerchantListListener implements View.OnClickListener {

		private String content;

		public MerchantListListener(String content) {
			this.content = content;
		}

		@Override
		public void onClick(View arg0) {
			// This is the hotAd package's merchant list, not the food package's one that the
			// category button opens.
			Intent i = new Intent(mActivity,
					com.pridenix.app.pianyi.hotAd.MerchantListActivity.class);
			i.putExtra("content", content);
			startActivity(i);
		}

	}

	private class MerchantDeatailsListener implements View.OnClickListener {

		private String content;

		public MerchantDeatailsListener(String content) {
			this.content = content;
		}

		@Override
		public void onClick(View arg0) {
			String merchantId = this.content;
			Intent i = new Intent(mActivity, MerchantDetailsActivity.class);
			i.putExtra("merchantId", merchantId);
			startActivity(i);
		}

	}

	private class StoreGoodDetailsListener implements View.OnClickListener {

		private String goodsId;

		public StoreGoodDetailsListener(String content) {
			goodsId = content;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(mActivity, GoodsDetailActivity.class);
			i.putExtra("goodsId", goodsId);
			startActivity(i);
		}

	}

	private class UrlListener implements View.OnClickListener {

		private String url;

		public UrlListener(String content) {
			url = content;
		}

		@Override
		public void onClick(View arg0) {
			// Opens the URL in an external viewer only if it matches an http, https or ftp scheme
			// followed by a dotted host and optional path; otherwise it shows a toast.
			if (url != null && url.matches("(http|ftp|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				Toast.makeText(mActivity, "url不合法", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
