/*
 * Shows a personal-center screen: a banner with avatar, blurred background, sex icon and name,
 * above a list of MyPersonCenterButton entries that each open another activity. On activity
 * creation and on each resume it checks HomeActivity's login state. When logged out it resets the
 * screen. When logged in it uses the CustomerInfoVo cached in the host's sFragmentData under
 * PC_DATA, or fetches it remotely and then fetches the unread-message count. loginSucceed loads
 * the avatar from external-storage files or by download on a worker thread, then posts FINISHPIC
 * to PersonInnerHandler, which rounds, blurs, saves and shows the images. Clicks made while logged
 * out open LoginActivity for a result, and onActivityResult then opens the chosen item.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.IntegralActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.app.pianyi.beans.OwnerMessageCount;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.AddressListActivity;
import com.pridenix.sinostore.activity.MyCollectionActivity;
import com.pridenix.sinostore.activity.OrderListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PersonCenterFragment extends Fragment implements View.OnClickListener {
	/**
	 * Keys into the host activity's sFragmentData map: PC_DATA holds the fetched CustomerInfoVo,
	 * and PC_PATH holds the first icon URL passed to decodeStreamByCompute.
	 */
	public static final String PC_BITMAP = "person_center_image";
	public static final String PC_PATH = "person_center_path";
	public static final String PC_DATA = "person_center_data";
	private HomeActivity mActivity;

	/**
	 * Source image for the avatar and background; starts as the default resource and is replaced
	 * by a decoded file or downloaded image before FINISHPIC is handled.
	 */
	private Bitmap bitmap;
	private Bitmap roundBitmap;
	/**
	 * Set to the icon only on the download path; PersonInnerHandler treats a non-null value as the
	 * signal to round, blur and save the new images under this name.
	 */
	private String name;
	private Bitmap blurBitmap;
	/**
	 * Drawable shown as the banner background when the profile has an icon; built either from the
	 * cached blurred file or by blurImage.
	 */
	private BitmapDrawable finishdrawable;
	/**
	 * Created in initView on the main thread, so FINISHPIC messages sent from the download thread
	 * are handled on the UI thread.
	 */
	private PersonInnerHandler handler;

	/**
	 * Screen size in pixels, read in onCreateView; decodeStreamByCompute divides image dimensions
	 * by these to choose a sample size.
	 */
	private int screenWidth;
	private int screenHeigh;

	private MyPersonCenterButton seatBtn; // 我的订座
	private MyPersonCenterButton foodBtn; // 我的外卖
	private MyPersonCenterButton couponBtn; // 我的优惠券
	private MyPersonCenterButton collectBtn; // 我的收藏
	private MyPersonCenterButton commentBtn; // 我的点评
	private MyPersonCenterButton signupBtn; // 我的报名
	private MyPersonCenterButton settingBtn; // 设置
	private MyPersonCenterButton integralBtn; // 当前积分

	private MyPersonCenterButton storeCollectBtn; // 商城商品收藏
	private MyPersonCenterButton storeOrderBtn; // 商城订单
	private MyPersonCenterButton storeAddressBtn; // 收货地址

	private ImageView bannerImg;
	private ImageView bannerBackgroundImg;
	private ImageView bannerSexImg;
	private TextView bannerDesc;
	/**
	 * Same value as Activity.RESULT_OK, so onActivityResult can compare against the code a
	 * finished LoginActivity returns.
	 */
	public static final int RESULT_OK = -1;
	/**
	 * Request codes handed to goLogin and matched again in onActivityResult; EDIT_INFORMATION has
	 * no case there, so logging in from the banner opens nothing afterwards.
	 */
	public static final int EDIT_INFORMATION = 5; // 编辑信息
	public static final int MY_ORDER_SEAT = 6; // 我的订座单
	public static final int MY_ORDER_FOOD = 7; // 我的订外卖单
	public static final int MY_COLLECTION = 8; // 我的收藏
	public static final int MY_COMMENT = 9; // 我的点评
	public static final int MY_JOIN_ACTIVITY = 10; // 我参加的活动
	public static final int MY_COUPON = 11; // 我的优惠券
	public static final int CURRENT_INTEGRAL = 12; // 当前我的积分

	public static final int ESTORE_FAV = 21;// 我的商城商品收藏
	public static final int ESTORE_ORDER = 22;// 我的商城订单
	public static final int ESTORE_ADDRESS = 23;// 管理商城收货地址
	public static final int SETTING = 24;// 设置

	/** 头像加载完成的消息标识 **/
	public static int FINISHPIC = 1;

	/**
	 * Inflates without a parent. It records screen metrics and builds the views before
	 * onActivityCreated, which needs the buttons and handler to exist.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_person_center, null);
		mActivity = (HomeActivity) getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		// The fragment instance outlives its view, so a bitmap loaded earlier is kept when the
		// view is recreated; only a first creation loads the default picture.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.personcenter_default_person);
		}
		initView(contentView);
		return contentView;
	}

	/**
	 * Picks one of three states: logged out (drop any cached profile and show the logged-out
	 * style), logged in with no cache (fetch), or logged in with a cache (apply it without a
	 * network call).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mActivity.hasLogin()) {
			if (mActivity.hasData(PC_DATA))
				mActivity.sFragmentData.remove(PC_DATA);
			setNoLoginStyle();
		} else if (!mActivity.hasData(PC_DATA)) {
			getData();
		} else
			initUserState((CustomerInfoVo) mActivity.sFragmentData.get(PC_DATA));
	}

	/** 初始化视图 */
	private void initView(View contentView) {
		bannerImg = (ImageView) contentView.findViewById(R.id.personcenter_setting_imagehead);
		bannerBackgroundImg = (ImageView) contentView.findViewById(R.id.personcenter_setting_relativelayout);
		bannerSexImg = (ImageView) contentView.findViewById(R.id.personcenter_setting_imagedesc);
		bannerDesc = (TextView) contentView.findViewById(R.id.personcenter_setting_headdesc);

		seatBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_reservation_seat);
		foodBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_buy_food);
		couponBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_coupon);
		collectBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_favorites);
		commentBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_comment);
		signupBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_signup);
		settingBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_my_setting);
		integralBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_currentcore);

		storeCollectBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_estorefavirates);
		storeOrderBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_estoreorder);
		storeAddressBtn = (MyPersonCenterButton) contentView.findViewById(R.id.bt_address);

		bannerBackgroundImg.setOnClickListener(this);

		// Must be created before any loginSucceed call, because the avatar load posts its
		// completion message to this handler.
		handler = new PersonInnerHandler();

		setItemStyle(seatBtn, "我的订座",
				R.drawable.personalhome_list_ico_seat);
		setItemStyle(foodBtn, "我的外卖", R.drawable.personalhome_list_ico_takeaway);
		setItemStyle(couponBtn, "我的优惠券", R.drawable.personalhome_list_ico_coupon);
		setItemStyle(collectBtn, "我的收藏", R.drawable.personalhome_list_ico_collect);
		setItemStyle(commentBtn, "我的点评", R.drawable.personalhome_list_ico_vote);
		setItemStyle(signupBtn, "我的报名", R.drawable.personalhome_list_ico_enter);
		setItemStyle(settingBtn, "设置", R.drawable.personalhome_list_ico_setting);
		setItemStyle(integralBtn, "当前积分",
				R.drawable.personalhome_list_ico_coin);

		setItemStyle(storeCollectBtn, "商城商品收藏",
				R.drawable.personalhome_list_ico_collection);
		setItemStyle(storeOrderBtn, "商城订单", R.drawable.personalhome_list_ico_order);
		setItemStyle(storeAddressBtn, "管理商城收货地址",
				R.drawable.personalhome_list_ico_edit);

	}

	/**
	 * Repeats the login check on every return to the screen, so logging in or out elsewhere is
	 * reflected here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!mActivity.hasLogin()) {
			mActivity.sFragmentData.remove(PC_DATA);
			setNoLoginStyle();
		} else {
			// With cached data, initUserState copies the profile into FlyApplication and
			// SinoStore, and loginSucceed redraws badges and the avatar from the same PC_DATA
			// entry.
			if (mActivity.hasData(PC_DATA)) {
				initUserState((CustomerInfoVo) mActivity.sFragmentData.get(PC_DATA));
				loginSucceed((CustomerInfoVo) mActivity.sFragmentData.get(PC_DATA));
			} else {
				getData();
			}

		}
	}

	/** 设置我的信息按钮的样式和名称 */
	private void setItemStyle(MyPersonCenterButton view, String name, int titleImage) {
		// Every item uses this fragment as its click listener, so onClick tells items apart by
		// view id.
		view.setTitleName(name);
		view.setOnClickListener(this);
		view.setTitleImage(titleImage);
	}

	/** 获取未读消息个数 */
	private void getUnReadMessage() {
		// The remote lookup runs in before and its result goes to initMessageNum; on failure only
		// the waiting dialog is dismissed and the title bar is left as it was.
		new MyAsyncTask<Void, Void, OwnerMessageCount>(mActivity, true) {

			@Override
			public OwnerMessageCount before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getOwnerMessageCount(FlyApplication.user_id,
						FlyApplication.appID);
			}

			@Override
			public void after(OwnerMessageCount result) {
				initMessageNum(result);
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	/** 初始化消息个数 **/
	private void initMessageNum(OwnerMessageCount result) {
		// A null result, or a rescode other than "0000", leaves the title-bar badge untouched.
		if (result == null) {
			return;
		}
		if (result.getRescode().equals("0000")) {
			if (Integer.parseInt(result.getNoread()) > 0) {
				mActivity.bt_activity_home_person_center_image.setVisibility(View.VISIBLE);
				mActivity.templateRightTextView.setVisibility(View.GONE);
				mActivity.title_but_right_numimage_rl.setVisibility(View.VISIBLE);
				// The badge caps at 99: a noread of "150" shows "99", "5" shows "5", and "0" hides
				// the badge and shows templateRightTextView instead.
				if (Integer.parseInt(result.getNoread()) > 99) {
					mActivity.title_but_right_numtext.setText(String.valueOf(99));
				} else {
					mActivity.title_but_right_numtext.setText(result.getNoread());
				}
			} else {
				mActivity.bt_activity_home_person_center_image.setVisibility(View.GONE);
				mActivity.templateRightTextView.setVisibility(View.VISIBLE);
				mActivity.title_but_right_numimage_rl.setVisibility(View.GONE);
			}
		}
	}

	/** 跳转到登陆页面 */
	public void goLogin(int requestCode) {
		Intent intent = new Intent();
		// Started from the fragment, not the activity, so the result comes back to this fragment's
		// onActivityResult with the same request code.
		intent.putExtra("forResult", true);
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/** 从子Activtiy返回时 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached after a login started by itemClick; a non-OK result (such as a cancelled login)
		// opens nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MY_ORDER_SEAT: // 我的订座
				goIntent(MySeatActivity.class);
				break;
			case MY_ORDER_FOOD: // 我的外卖
				goIntent(MyBuyFood.class);
				break;
			case MY_COLLECTION: // 我的收藏
				goIntent(MyFavorites.class);
				break;
			case MY_COMMENT: // 我的点评
				goIntent(MyComment.class);
				break;
			case MY_JOIN_ACTIVITY: // 我参加的活动
				goIntent(MySignup.class);
				break;

			case MY_COUPON:// 我的优惠券
				goIntent(MyCoupon.class);
				break;
			case CURRENT_INTEGRAL: // 当前我的积分
				goIntent(IntegralActivity.class);
				break;
			case ESTORE_FAV:// 我的商城商品收藏
				goIntent(MyCollectionActivity.class);
				break;
			case ESTORE_ORDER:// 我的商城订单
				goIntent(OrderListActivity.class);
				break;
			case ESTORE_ADDRESS:// 收货地址管理
				goIntent(AddressListActivity.class);
				break;
			case SETTING:// 设置
				goIntent(MySetting.class);
				break;
			}

		}
	}

	/** 未登录时设置页面的样式 */
	private void setNoLoginStyle() {
		// Clears the counts and the integral text that initMyPersonCenterButton fills in, so no
		// previous user's numbers stay visible after logout.
		collectBtn.setVisibileText("");
		commentBtn.setVisibileText("");
		signupBtn.setVisibileText("");
		couponBtn.setDescText("");
		couponBtn.setDescTextColor(Color.RED);
		integralBtn.setDescText("");
		integralBtn.setVisibileText("");

		// The sex icon is hidden; the female resource is only a placeholder until
		// initMyPersonCenterButton shows the icon again.
		bannerSexImg.setVisibility(View.GONE);
		bannerSexImg.setImageResource(R.drawable.personalhome_ico_female);
		bannerDesc.setVisibility(View.VISIBLE);
		bannerDesc.setText("未登录");
		bannerBackgroundImg.setImageDrawable(null);
		bannerDesc.setTextColor(Color.BLACK);
		bannerImg.setImageResource(R.drawable.gr_0000_man);

	}

	/** 获取个人中心所需的数据 */
	private void getData() {
		// Fetches the profile by user_id and ucenterId; after a success it also starts the
		// unread-message lookup.
		new MyAsyncTask<Void, Void, CustomerInfoVo>(mActivity, true) {

			@Override
			public CustomerInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCustomerInfoById(FlyApplication.user_id,
						FlyApplication.ucenterId);
			}

			@Override
			public void after(CustomerInfoVo result) {
				// 解析个人中心数据
				if (!mActivity.hasData(PC_DATA)) {
					// Stores the result only if no entry exists yet, so an entry already cached by
					// another call is not replaced.
					mActivity.sFragmentData.put(PC_DATA, result);
				}
				initUserState(result);
				getUnReadMessage();
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();

	}

	/** 设置用户信息的文字和头像 **/
	private void initUserState(CustomerInfoVo result) {
		// initUserState checks the rescode of the passed result, but then draws from the cached
		// PC_DATA entry rather than from this argument.
		if (result != null) {
			// On "0000", phone, nickname and integral are copied into FlyApplication statics and
			// handed to SinoStore.initData before the banner is drawn.
			if (result.getRescode().equals("0000")) {
				// 保存有手机号的登录数据
				FlyApplication.mPhone = result.getCustPhone();
				FlyApplication.USER_NAME = result.getCustNikename();
				FlyApplication.integral = result.getIntegral();
				SinoStore.initData(FlyApplication.user_id, FlyApplication.ucenterId,
						FlyApplication.mPhone, FlyApplication.USER_NAME, FlyApplication.integral);
				// 登录成功之后
				loginSucceed((CustomerInfoVo) mActivity.sFragmentData.get(PC_DATA));
			} else {
				// On any other rescode, the in-memory ids and integral are blanked and the stored
				// login keys are removed from shared preferences; the screen itself is not redrawn
				// here.
				FlyApplication.user_id = "";
				FlyApplication.ucenterId = "";
				FlyApplication.integral = "";
				SharedPreferenceUtil.removeString(mActivity, "user_id");
				SharedPreferenceUtil.removeString(mActivity, "ucenterId");
				SharedPreferenceUtil.removeString(mActivity, "isman");
				SharedPreferenceUtil.removeString(mActivity, "mPhone");
				SharedPreferenceUtil.removeString(mActivity, "mPwd");
			}
		}
	}

	/** 登录成功时显示的内容 */
	private void loginSucceed(final CustomerInfoVo myresult) {
		// Null or empty read counts count as zero; for example a seatOrderIsRead of "3" turns on
		// the seat button's badge and "" turns it off.
		if (myresult != null) {
			int seatOrderIsRead = 0;// 订座订单
			int orderIsRead = 0;// 外卖订单
			String s = myresult.getSeatOrderIsRead();
			if (s != null && !s.equals("")) {
				seatOrderIsRead = Integer.parseInt(myresult.getSeatOrderIsRead());

			}
			if (myresult.getOrderIsRead() != null && !myresult.getOrderIsRead().equals("")) {
				orderIsRead = Integer.parseInt(myresult.getOrderIsRead());
			}
			if (seatOrderIsRead > 0) { // 订座
				seatBtn.setHasMeassage(true);
			} else {
				seatBtn.setHasMeassage(false);
			}
			if (orderIsRead > 0) { // 外卖
				foodBtn.setHasMeassage(true);
			} else {
				foodBtn.setHasMeassage(false);
			}
			// A sex of 0 is treated as male; the flag is kept in FlyApplication and also saved
			// under "isman" in preferences.
			if (myresult.getSex() == 0) {
				FlyApplication.isman = true;
				SharedPreferenceUtil.saveBoolean(mActivity, "isman", true);
			} else {
				FlyApplication.isman = false;
				SharedPreferenceUtil.saveBoolean(mActivity, "isman", false);
			}
			final Message picmsg = new Message();
			picmsg.obj = myresult;
			// Cache layout on external storage: HPYimage/<icon> holds the blurred background and
			// HPYimage/background<icon> holds the unblurred source, matching the names
			// PersonInnerHandler passes to saveBitmap.
			File fileimge = new File(Environment.getExternalStorageDirectory(), "/HPYimage/" + myresult.getIcon());
			if (fileimge.exists() && !myresult.getIcon().equals("")) {
				// Cache hit: both images come from disk and name is left as it is, so the handler
				// normally skips blurring and saving again.
				bitmap = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "/HPYimage/background" + myresult.getIcon()).getPath());
				blurBitmap = BitmapFactory.decodeFile(fileimge.getPath());
				BitmapDrawable bmd = new BitmapDrawable(blurBitmap);
				finishdrawable = bmd;
				picmsg.what = FINISHPIC;
				handler.sendMessage(picmsg);
			} else {
				// Cache miss: name records the icon so the handler saves the download; a null or
				// empty icon skips the download and the handler falls back to default images.
				name = myresult.getIcon();
				// The download runs off the main thread and writes the bitmap field; the message
				// is sent only after that write, so the handler sees the new bitmap.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (myresult.getIcon() != null && !myresult.getIcon().equals("")) {
							bitmap = decodeStreamByCompute(myresult.getIcon());
						}
						picmsg.what = FINISHPIC;
						handler.sendMessage(picmsg);
					}
				}).start();
			}
		}
	}

	/**
	 * Fills the item texts from the profile; for example a collection count of 3 shows "(3)", and
	 * an integral of "120" shows "120 分" in red.
	 */
	private void initMyPersonCenterButton(CustomerInfoVo result) {
		collectBtn.setVisibileText("(" + result.getCollectionCounts() + ")");// 收藏
		commentBtn.setVisibileText("(" + result.getCommentCounts() + ")");// 点评
		signupBtn.setVisibileText("(" + result.getActivitySignCounts() + ")");// 我参加的活动
		couponBtn.setDescText("");
		couponBtn.setDescTextColor(Color.RED);
		integralBtn.setDescText(result.getIntegral() + " 分");
		integralBtn.setDescTextColor(Color.RED);
		integralBtn.setVisibileText("");
		bannerSexImg.setVisibility(View.VISIBLE);

		if (result.getSex() == 0) {
			bannerSexImg.setImageResource(R.drawable.personalhome_ico_male);
		} else
			bannerSexImg.setImageResource(R.drawable.personalhome_ico_female);
		// Falls back to the phone number when there is no nickname.
		if (result.getCustNikename() == null)
			bannerDesc.setText(result.getCustPhone());
		else
			bannerDesc.setText(result.getCustNikename());
		bannerDesc.setTextColor(Color.WHITE);
		if (result.getSex() == 0) {
			FlyApplication.isman = true;
		} else {
			FlyApplication.isman = false;
		}

	}

	/**
	 * Handles only FINISHPIC, which equals 1 to match the case below; it runs on the main thread,
	 * so all view updates from the avatar load happen here.
	 */
	class PersonInnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 加载完成
				CustomerInfoVo myresult = (CustomerInfoVo) msg.obj;
				integralBtn.setVisibileText("   " + myresult.getIntegral());
				integralBtn.setVisibileTextColor(Color.RED);
				// Download path: round the new image (or use the default avatar if decoding
				// failed), blur it for the background, then write both files so the next
				// loginSucceed finds them on disk.
				if (name != null) {
					if (bitmap != null)
						roundImage(bitmap);
					else
						roundBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
								R.drawable.personcenter_default_person);
					blurImage(bitmap);
					BitmapUtiles.saveBitmap(name, blurBitmap);
					BitmapUtiles.saveBitmap("background" + name, bitmap);
				}
				initMyPersonCenterButton(myresult);

				// Rounding runs again after the button texts are set, so the avatar always
				// reflects the current bitmap field, whether it came from disk or from the
				// download.
				if (bitmap != null)
					roundImage(bitmap);
				// With no icon, the avatar becomes the default person image and the background a
				// fixed resource, whatever was loaded before.
				if (myresult.getIcon() == null || myresult.getIcon().equals("")) {
					Bitmap bitmap1 = BitmapFactory.decodeResource(mActivity.getResources(),
							R.drawable.mytakeaway_function_btn_cancel_normal);
					Bitmap bitmap2 = BitmapFactory.decodeResource(mActivity.getResources(),
							R.drawable.personcenter_default_person);
					roundImage(bitmap2);
					bannerBackgroundImg.setImageBitmap(bitmap1);
				} else {
					bannerBackgroundImg.setImageDrawable(finishdrawable);
				}
				// roundBitmap was set by one of the branches above, so this is the final avatar
				// for this message.
				bannerImg.setImageBitmap(roundBitmap);
				break;
			}
		}
	}

	/** 圆形头像 */
	private void roundImage(Bitmap bitmap) {
		// Keeps the rounded copy in roundBitmap as well as showing it, because PersonInnerHandler
		// sets bannerImg from that field at the end.
		roundBitmap = BitmapUtiles.toRoundBitmap(bitmap);
		bannerImg.setImageBitmap(roundBitmap);
	}

	/**
	 * Stores both the blurred bitmap (which the handler saves to disk) and the drawable used for
	 * the banner background.
	 */
	private void blurImage(Bitmap bitmap) {
		blurBitmap = BitmapUtiles.doBlur(bitmap);
		BitmapDrawable bmd = new BitmapDrawable(blurBitmap);
		finishdrawable = bmd;

	}

	/**
	 * Opens the target without a result; used once login is confirmed, either directly or from
	 * onActivityResult.
	 */
	public void goIntent(Class<?> clz) {
		Intent intent = new Intent();
		intent.setClass(mActivity, clz);
		startActivity(intent);
	}

	public void goIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Every list item and the banner background share this listener; each id maps to a request
	 * code and target activity for itemClick.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.personcenter_setting_relativelayout:
			// Only the banner passes the cached profile, which itemClick forwards to
			// PersonSetting.
			itemClick(EDIT_INFORMATION, PersonSetting.class, (CustomerInfoVo) mActivity.sFragmentData.get(PC_DATA));
			break;
		case R.id.bt_my_reservation_seat:
			itemClick(MY_ORDER_SEAT, MySeatActivity.class);
			break;
		case R.id.bt_my_buy_food:
			itemClick(MY_ORDER_FOOD, MyBuyFood.class);
			break;
		case R.id.bt_my_coupon:
			itemClick(MY_COUPON, MyCoupon.class);
			break;
		case R.id.bt_my_favorites:
			itemClick(MY_COLLECTION, MyFavorites.class);
			break;
		case R.id.bt_my_comment:
			itemClick(MY_COMMENT, MyComment.class);
			break;
		case R.id.bt_my_signup:
			itemClick(MY_JOIN_ACTIVITY, MySignup.class);
			break;
		case R.id.bt_my_setting:
			itemClick(SETTING, MySetting.class);
			break;
		case R.id.bt_currentcore:
			itemClick(CURRENT_INTEGRAL, IntegralActivity.class);
			break;
		case R.id.bt_estorefavirates:
			itemClick(ESTORE_FAV, MyCollectionActivity.class);
			break;
		case R.id.bt_estoreorder:
			itemClick(ESTORE_ORDER, OrderListActivity.class);
			break;
		case R.id.bt_address:
			itemClick(ESTORE_ADDRESS, AddressListActivity.class);
			break;

		}

	}

	/**
	 * 项目点击
	 * 
	 * @param code
	 * @param clz
	 * @param myresult
	 */
	private void itemClick(int code, Class<?> clz, CustomerInfoVo... myresult) {
		// Logged out: the item's code becomes the login request code, and onActivityResult later
		// opens the target.
		if (!mActivity.hasLogin()) {
			goLogin(code);
		} else {
			// Other items pass no profile, so myresult is an empty array. For EDIT_INFORMATION the
			// profile is sent as the customerInfo extra, which compiles only because
			// CustomerInfoVo is Serializable or Parcelable.
			if(code == EDIT_INFORMATION) {
				if (myresult != null && myresult.length > 0 ) {
					Intent intent = new Intent();
					intent.putExtra("customerInfo", myresult[0]);
					intent.setClass(mActivity, PersonSetting.class);
					startActivity(intent);
				}
			} else {
				goIntent(clz);
			}
		}
	}

	/**
	 * Runs on the download thread. It returns a bitmap cached in sFragmentData under the URL
	 * itself, or downloads and decodes one scaled to the screen, caching the result under that
	 * URL.
	 */
	public Bitmap decodeStreamByCompute(String path) {

		// Only the first path ever passed is recorded under PC_PATH; later calls leave it
		// unchanged.
		if (!mActivity.sFragmentData.containsKey(PC_PATH)) {
			mActivity.sFragmentData.put(PC_PATH, path);
		}

		Bitmap bitmap = null;
		// A hit returns the cached bitmap without any network access.
		if (mActivity.hasData(path)) {
			bitmap = (Bitmap) mActivity.sFragmentData.get(path);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				byte[] data = toByteArray(is);

				// The first decode only reads outWidth and outHeight, so the image size is known
				// before any pixels are allocated.
				opts.inJustDecodeBounds = true;
				if (data == null)
					return null;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);

				int imageWidth = opts.outWidth;
				int imageHeight = opts.outHeight;
				// Images within 240x400 are decoded at full size. Larger ones use the larger
				// integer screen ratio: a 2160x3840 image on a 1080x1920 screen gives 2 for both,
				// so inSampleSize is 2 and the result is 1080x1920.
				if (imageWidth <= 240 && imageHeight <= 400) {
					opts.inSampleSize = 1;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} else {
					// The ratios use integer division, so any fractional part is dropped when
					// choosing the sample size.
					if ((imageWidth / screenWidth) > (imageHeight / screenHeigh)) {
						opts.inSampleSize = imageWidth / screenWidth;
					} else {
						opts.inSampleSize = imageHeight / screenHeigh;

					}
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

				}
			} catch (Exception e) {
				// Any download or decode failure is only logged; bitmap stays null and is then
				// cached as null for this URL.
				e.printStackTrace();
			}

			// The check skips the write when some entry for this URL is already present.
			if (!mActivity.hasData(path)) {
				mActivity.sFragmentData.put(path, bitmap);
			}
		}

		return bitmap;
	}

	/**
	 * Reads the stream in 1024-byte chunks until read returns -1; for example 2500 bytes arrive as
	 * 1024, 1024 and 452.
	 */
	public static byte[] toByteArray(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int n = 0;
		try {
			// An IOException ends the loop and is logged, and the bytes read so far are still
			// returned; the stream is not closed here.
			while (-1 != (n = input.read(buffer)))
				output.write(buffer, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
		};
		return output.toByteArray();
	}

}
