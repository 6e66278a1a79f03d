/*
 * Shows one merchant's page, chosen by the "merchantId" intent extra. It has header details, a
 * collect toggle, comment, share and map actions, and three tabs that swap fragments. onCreate
 * first finds the views and reads the id, then starts background requests for the restaurant info
 * and the goods/video counts, and opens the info tab. The after() callbacks fill the header, keep
 * the info for sharing and the map, and hide tabs that have nothing to show. Collecting and
 * commenting need a non-empty user_id; without one the login screen opens for a result, and
 * onActivityResult picks the action back up by its request code.
 */
package com.pridenix.app.pianyi.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.baidumap.SellerLoaction;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.GetGoodsVo;
import com.pridenix.app.pianyi.beans.RestaurantInfoVo;
import com.pridenix.app.pianyi.comment.PublishCommentActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import net.tsz.afinal.FinalBitmap;

public class MerchantDetailsActivity extends AbstractActivity implements View.OnClickListener {
	
	/**
	 * Request codes passed to goLogin and matched again in onActivityResult.
	 */
	public static final int PUBLISH_COMMENT_TAG = 30;//发表评论
	public static final int COLLECT = 20;
	
	
	/**
	 * Tags passed to switchFragment by onCreate and the tab buttons.
	 */
	public static final int FRAGMENT_TAG_INFOMATION = 21;
	public static final int FRAGMENT_TAG_PRODUCT = 22;
	public static final int FRAGMENT_TAG_VIDEO = 23;
	
	/**
	 * Public static, so other classes can read the name without a reference to this activity; it
	 * is set from every restaurant-info answer, whatever its rescode.
	 */
	public static String resName;

	private LinearLayout llPublishCommnet,llShare;
	private LinearLayout llAddress;
	private FrameLayout flContent;
	private Button btInformation;
	private Button btProduct;
	private Button btVideo;
	private ImageView back;
	private ImageView collectIm;
	private ImageView image;
	private LinearLayout collect;
	private TextView title;
	private TextView addr;
	private Button infoText,productText,videoText;
	private LinearLayout infoLL,productLL,videoLL;
	private View infoLine,productLine,videoLine;
	private ImageView foodContentAddrImage;
	/**
	 * Kept in step with the collect icon; a collect click sends "1" when this is true and "0" when
	 * it is false.
	 */
	private boolean isCollected = false;

	
	/**
	 * Both fields get the same successful result; resultRestaurant gates the map click and infoVo
	 * gates sharing.
	 */
	private RestaurantInfoVo resultRestaurant;
	private RestaurantInfoVo infoVo;
	
	/**
	 * Read from the intent in initView; every remote request on this page sends it.
	 */
	public String merchantId="";
	
	FinalBitmap fb ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_details);
		fb = FinalBitmap.create(this);
		// initView must run first, because it reads merchantId and finds the views that getData,
		// getGood and switchFragment then use.
		initView();
		getData();
		addListener();
		getGood();
		switchFragment(FRAGMENT_TAG_INFOMATION);

	}
	
	/**
	 * Asks the server whether the current user has collected this merchant, and sets isCollected
	 * and the icon to match. It runs from initView when a user is logged in, and again when login
	 * returns with the COLLECT code.
	 */
	public void getCollect(){
		new MyAsyncTask<Void, Void, BaseVo>(this) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCollectState(merchantId,FlyApplication.user_id);
			}
			@Override
			public void after(BaseVo result) {
				// "0000" is taken to mean already collected. exception() does nothing, so on
				// failure the icon and isCollected stay as they were.
				if(result.getRescode().equals("0000")){
					isCollected = true;
					collectIm.setImageResource(R.drawable.shoucang_press);
				}else{
					isCollected = false;
					collectIm.setImageResource(R.drawable.msxq_0002_tab_icon1);
				}
				
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
	
	private void initView() {
		llPublishCommnet = (LinearLayout) findViewById(R.id.ll_publish_merchant_comment);
		llShare = (LinearLayout) findViewById(R.id.ll_share);
		collect = (LinearLayout)findViewById(R.id.food_collectLL);
		collectIm = (ImageView)findViewById(R.id.food_collectImage);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		flContent = (FrameLayout) findViewById(R.id.fl_merchant_details_content);
		btInformation = (Button) findViewById(R.id.bt_information);
		btInformation.setOnClickListener(this);
		btProduct = (Button) findViewById(R.id.bt_product);
		btProduct.setOnClickListener(this);
		btVideo = (Button) findViewById(R.id.bt_video);
		btVideo.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.foodContentBack);
		
		image = (ImageView)findViewById(R.id.foodImage);
		title = (TextView)findViewById(R.id.foodContentTitle);
		addr = (TextView)findViewById(R.id.foodContentAddr);
		// These find the same ids as btInformation, btProduct and btVideo above, so each pair
		// refers to the same Button.
		infoText = (Button) findViewById(R.id.bt_information);
		infoLL = (LinearLayout)findViewById(R.id.bt_infomationLL);
		infoLine = findViewById(R.id.bt_information_line);
		productText = (Button) findViewById(R.id.bt_product);
		productLL = (LinearLayout)findViewById(R.id.bt_productLL);
		productLine = findViewById(R.id.bt_product_line);
		videoText = (Button) findViewById(R.id.bt_video);
		videoLL = (LinearLayout)findViewById(R.id.bt_videoLL);
		videoLine = findViewById(R.id.bt_video_line);
		// Must be read before getCollect below, which sends merchantId in its request.
		merchantId = getIntent().getStringExtra("merchantId");
		foodContentAddrImage = (ImageView)findViewById(R.id.foodContentAddrImage);
		// Only a logged-in user, one with a non-empty user_id, has a collect state to fetch;
		// otherwise the icon keeps its layout default.
		if(!FlyApplication.user_id.equals("")){
			Log.d("aaaaaaaaaaa", isCollected+"");
			getCollect();
		}
		
	}

	private void addListener() {

		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!"".equals(FlyApplication.user_id)){
					if(isCollected){
						collect("1");
					}else{
						collect("0");
					}
				}else{
					goLogin(COLLECT);
				}
			}
		});
		llPublishCommnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!"".equals(FlyApplication.user_id)){
					goPublishComment();
				}else{
					goLogin(PUBLISH_COMMENT_TAG);
				}
			}
		});
		
		llShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sharing does nothing until the restaurant-info request has succeeded and set
				// infoVo.
				if(infoVo!=null){
					showShare();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		llAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Works only after restaurant info has loaded; latitude and longitude arrive as
				// strings and are parsed to doubles for the map screen.
				if(resultRestaurant != null){
					Intent intent = new Intent();
					intent.setClass(MerchantDetailsActivity.this, SellerLoaction.class);
					intent.putExtra("latitude", Double.parseDouble(resultRestaurant.getLat()));
					intent.putExtra("longitude", Double.parseDouble(resultRestaurant.getLng()));
					intent.putExtra("isMerchandetail", true);
					intent.putExtra("address", resultRestaurant.getAddress());
					startActivity(intent);
				}
				
			}
		});
	}

	private void goPublishComment() {
		Intent intent = new Intent(this,PublishCommentActivity.class);
		intent.putExtra("merchantId", merchantId);
		startActivity(intent);
	}
	
	
	/**
	 * Opens login with "forResult" set, so its result comes back to onActivityResult under
	 * requestCode.
	 */
	public void goLogin(int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("forResult", true);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * isCollected and the icon change only when the server answers "0000". Any other answer shows a
	 * toast and leaves them unchanged.
	 */
	private void collect(final String deleteFlag){
		MyAsyncTask<Void, Void, BaseVo> myAsyncTask = new MyAsyncTask<Void,Void,BaseVo>(MerchantDetailsActivity.this, false) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().collectMerchant(merchantId,FlyApplication.user_id,deleteFlag);
			}
			@Override
			public void after(BaseVo result) {
				if(result.getRescode().equals("0000")){
					// "0" adds the merchant and "1" removes it; e.g. with isCollected false a
					// click sends "0", and a "0000" answer sets isCollected true and shows the
					// pressed icon.
					if(deleteFlag.equals("0")){
						isCollected = true;
						collectIm.setImageResource(R.drawable.shoucang_press);
						Toast.makeText(MerchantDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}else if(deleteFlag.equals("1")){
						isCollected = false;
						collectIm.setImageResource(R.drawable.msxq_0002_tab_icon1);
						Toast.makeText(MerchantDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MerchantDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void exception() {
				
			}
		};
		myAsyncTask.execute();
	}
	
	//点击分享
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		oks.disableSSOWhenAuthorize();
		
		String hasMirco = infoVo.getHaveMicroPortal();
		String shareUrl="";
		// With getHaveMicroPortal equal to "1", the link points to the merchant's static page:
		// prefix P and id 12 give P + "staticHtml/12/12_merchantDetail.html"; any other value,
		// null included, uses the fixed download page.
		if(hasMirco!=null&&hasMirco.equals("1")){
			shareUrl = infoVo.getMerchantPrefix()+"staticHtml/"+merchantId+"/"+merchantId+"_merchantDetail.html";
		}else{
			shareUrl = "http://downloads.example/appDownload.html";
		}
		oks.setNotification(R.drawable.app_icon, getString(R.string.app_name));
		oks.setTitle(infoVo.getName());
		oks.setTitleUrl(shareUrl);
		// The share text has three lines: per-person spend, area name and address, separated by
		// "\n\r".
		oks.setText( "￥"+infoVo.getPerConsumption()+"/人\n\r"+infoVo.getShopAreaName()+"\n\r"+infoVo.getAddress());

		oks.setUrl(shareUrl);
		oks.setSiteUrl(shareUrl);

		oks.setImageUrl(infoVo.getImageUrl());
		// 启动分享GUI
		oks.show(this);
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
			switch (requestCode) {
			// After login returns, the state is fetched again rather than toggled, whatever
			// resultCode is, so a cancelled login leaves things as they were.
			case COLLECT:
				getCollect();
				break;
			case PUBLISH_COMMENT_TAG:
				// The comment screen opens only if login reports RESULT_OK.
				if(RESULT_OK == resultCode){
					goPublishComment();
				}
				break;
	
			default:
				break;
			}
	}
	/**
	 * 获取商家的商品与视频数量，决定对应标签是否显示
	 */
	private void getGood() {
		new ItktAsyncTask<Void, Void, GetGoodsVo>(){
			@Override
			public GetGoodsVo before(Void... params)
					throws Exception {
				return  RemoteImpl.getInstance().getGoods(merchantId);
			}

			@Override
			public void after(GetGoodsVo result) {
				if (result.getRescode().equals("0000")) {
					// A tab is hidden when its count string is "0"; e.g. channelLong "3" and
					// videoLong "0" leave the product tab visible and the video tab gone.
					if(result.getChannelLong().equals("0")&&result.getVideoLong().equals("0")){
						productLL.setVisibility(View.GONE);
						videoLL.setVisibility(View.GONE);
					}else{
						productLL.setVisibility(View.VISIBLE);
						videoLL.setVisibility(View.VISIBLE);
					}
					if(result.getChannelLong().equals("0")){
						productLL.setVisibility(View.GONE);
					}else{
						productLL.setVisibility(View.VISIBLE);
					}
					if(result.getVideoLong().equals("0")){
						videoLL.setVisibility(View.GONE);
					}else{
						videoLL.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(MerchantDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
		
	}
	/**
	 * 获取餐厅信息
	 */
	private void getData(){
		new ItktAsyncTask<Void, Void, RestaurantInfoVo>(){
			@Override
			public RestaurantInfoVo before(Void... params)
					throws Exception {
				return  RemoteImpl.getInstance().getResInfo(merchantId);
			}

			@Override
			public void after(RestaurantInfoVo result) {
				// Only a "0000" answer is kept, so a failed one leaves share and the map link inert.
				resName =result.getName();
				if (result.getRescode().equals("0000")) {
					resultRestaurant = result;
					infoVo = result;
					// FinalBitmap loads the image in the background, with
					// FlyApplication.DEFAULT_PIC passed for both fallback slots.
					fb.display(image, result.getImageUrl(),FlyApplication.DEFAULT_PIC,FlyApplication.DEFAULT_PIC);
					title.setText(result.getName());
					addr.setText(result.getAddress());
				} else {
					Toast.makeText(MerchantDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onClick(View arg0) {
		// Only the three tab buttons are registered with this listener, in initView.
		switch (arg0.getId()) {
		case R.id.foodContentBack:
			finish();
			break;
		case R.id.bt_information:
			switchFragment(FRAGMENT_TAG_INFOMATION);
			break;
		case R.id.bt_product:
			switchFragment(FRAGMENT_TAG_PRODUCT);
			break;
		case R.id.bt_video:
			switchFragment(FRAGMENT_TAG_VIDEO);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call builds a new fragment and replaces whatever is in the content frame, so no tab's
	 * fragment is kept between switches. The chosen tab gets food_red text and its underline; the
	 * other two get black text and no underline.
	 */
	private void switchFragment(int fragmentTag) {
		Fragment frg = null;
		switch (fragmentTag) {
		case FRAGMENT_TAG_INFOMATION:
			frg = new InformationFragment();
			infoText.setTextColor(getResources().getColor(R.color.food_red));
			infoLine.setVisibility(View.VISIBLE);
			productLine.setVisibility(View.GONE);
			productText.setTextColor(getResources().getColor(R.color.black));
			videoLine.setVisibility(View.GONE);
			videoText.setTextColor(getResources().getColor(R.color.black));
			break;
		case FRAGMENT_TAG_PRODUCT:
			frg = new ProductFragment();
			infoText.setTextColor(getResources().getColor(R.color.black));
			infoLine.setVisibility(View.GONE);
			productLine.setVisibility(View.VISIBLE);
			productText.setTextColor(getResources().getColor(R.color.food_red));
			videoLine.setVisibility(View.GONE);
			videoText.setTextColor(getResources().getColor(R.color.black));
			break;
		case FRAGMENT_TAG_VIDEO:
			frg = new VideoFragment();
			infoText.setTextColor(getResources().getColor(R.color.black));
			infoLine.setVisibility(View.GONE);
			productLine.setVisibility(View.GONE);
			productText.setTextColor(getResources().getColor(R.color.black));
			videoLine.setVisibility(View.VISIBLE);
			videoText.setTextColor(getResources().getColor(R.color.food_red));
			break;
		default:
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_merchant_details_content, frg).commit();
	}

}
