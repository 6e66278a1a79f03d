/*
 * Holds the process-wide session state in static fields, so any screen can read or write the login
 * user, location, chosen city, cart and cross-screen selections without passing them along.
 * onCreate runs once per process and stores the application context. It then decodes the two
 * placeholder bitmaps and reads the version name. It restores the saved login fields through
 * SharedPreferenceUtil and starts one location request. BaiduLBSSearch's listener for that request
 * writes latitude, longitude, locCity and locStreet into this class before calling back.
 */
package com.pridenix.app.pianyi.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.pridenix.app.pianyi.baidumap.BaiduLBSSearch;
import com.pridenix.app.pianyi.beans.ChannelContentVo;
import com.pridenix.app.pianyi.beans.CommentImageListVo;
import com.pridenix.app.pianyi.beans.CouponMerchantVo;
import com.pridenix.app.pianyi.beans.Photo;
import com.pridenix.app.pianyi.beans.UseMeracherVo;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序类，以静态字段保存整个应用共用的会话数据：登录用户、定位、当前城市、购物车等
 */
public class FlyApplication extends Application {

	/** 应用上下文，onCreate 之后可用 */
	public static Context context;

	/** 当前版本号，取自清单文件的 versionName，检查更新时逐段比较 */
	public static String VERSION = "";

	/** 检查更新时上报的终端类型 */
	public static String mobileType = "android";

	/** 注册时上报的渠道 */
	public static String UMENT_CHANNEL = "android";

	/** 本应用在服务端的编号，查询消息、订单时上报 */
	public static String appID = "1";

	// ---------------------------- 登录用户 ----------------------------

	/** 登录用户的 id，未登录时为 "" */
	public static String user_id = "";

	/** 用户中心 id，未登录时为 "" */
	public static String ucenterId = "";

	/** 登录用户的手机号 */
	public static String mPhone = "";

	/** 登录用户的昵称 */
	public static String USER_NAME = "";

	/** 登录用户的积分 */
	public static String integral = "";

	/** 登录用户是否为男性 */
	public static boolean isman;

	/** 本次启动后是否还未登录过 */
	public static boolean isFistLogin = true;

	// ---------------------------- 定位与城市 ----------------------------

	/** 定位到的城市名，如 "北京市"，未定位时为 "" */
	public static String locCity = "";

	/** 定位到的街道名，未定位时为 "" */
	public static String locStreet = "";

	/** 定位到的纬度，0 表示未定位 */
	public static double latitude;

	/** 定位到的经度，0 表示未定位 */
	public static double longitude;

	/** 当前选择的城市名（不带"市"） */
	public static String city = "";

	/** 当前选择的城市 id */
	public static String cityId = "";

	/** 当前城市是否不是定位到的城市，是则商家按整个城市搜索 */
	public static boolean isChangeCity = false;

	/** 外卖地址是否已选定 */
	public static boolean addressFlag = false;

	// ---------------------------- 页面间共享的数据 ----------------------------

	/** 默认图片，加载中和加载失败时显示 */
	public static Bitmap DEFAULT_PIC;

	/** 横幅默认图片，加载中和加载失败时显示 */
	public static Bitmap DEFAILT_H_PIc;

	/** 视频播放器，各视频页面共用 */
	public static MediaPlayer mediaPlayer;

	/** 最近一次路线检索得到的路线（步行、公交或驾车） */
	public static List<Object> routelinelist = new ArrayList<Object>();

	/** 最近一次商家检索的结果，商家地图页面显示 */
	public static List<CloudPoiInfo> cloudPoiList = new ArrayList<CloudPoiInfo>();

	/** 外卖购物车，键为菜品 id */
	public static Map<String, ChannelContentVo> gouwucheList = new HashMap<String, ChannelContentVo>();

	/** 发表点评时已选的图片 */
	public static ArrayList<Photo> mCheckPhoto = new ArrayList<Photo>();

	/** 点评列表中每行的图片，键为行号 */
	public static Map<Integer, ArrayList<CommentImageListVo>> mImageList = new HashMap<Integer, ArrayList<CommentImageListVo>>();

	/** 优惠券可用的商家 */
	public static ArrayList<CouponMerchantVo> couponMerachList = new ArrayList<CouponMerchantVo>();

	/** 活动的参与商家 */
	public static ArrayList<UseMeracherVo> merachList = new ArrayList<UseMeracherVo>();

	/** 下单时选中的优惠券 id，未选时为 "" */
	public static String couponId = "";

	/** 下单时选中的优惠券券码 id，未选时为 "" */
	public static String couponCodeId = "";

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		DEFAULT_PIC = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_pictrue);
		DEFAILT_H_PIc = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_h_pic);

		try {
			// If the package lookup throws, VERSION keeps its initial empty value.
			VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 恢复上次保存的登录信息
		user_id = SharedPreferenceUtil.getString(this, "user_id");
		// Once user_id is restored, AbstractActivity.hasLogin reports logged in from startup
		// whenever a non-empty id was saved. integral and isman are not restored here and start at
		// their defaults.
		ucenterId = SharedPreferenceUtil.getString(this, "ucenterId");
		mPhone = SharedPreferenceUtil.getString(this, "mPhone");
		USER_NAME = SharedPreferenceUtil.getString(this, "USER_NAME");

		// 定位一次，得到经纬度、城市和街道
		BaiduLBSSearch.getInstance(this).location(this, new BaiduLBSSearch.OnLocationAfter() {

			// The callback is empty, but the results still land here. BaiduLBSSearch.location
			// stores the coordinates, city and street into these static fields before calling it.
			// A fix of another type leaves them at 0 and "".
			@Override
			public void run(double latitude, double longitude) {
			}
		});
	}
}
