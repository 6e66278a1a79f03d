/*
 * Shows one merchant's detail tab inside MerchantDetailsActivity: business hours, description, a
 * call button, one customer comment with avatar, up to five coupon rows, and entry points for seat
 * booking and takeout. onCreateView binds the views and takes the merchant id from the host, then
 * requests the merchant info and the coupon list, and onResume requests the info again. Replies
 * are written into the views and into fields such as lat, lng, ownerName and the coupon ids, which
 * the click handlers read later. A takeout tap runs two requests in a row, a service-scope check
 * and then a dish-channel check, whose flags choose between opening the order list, asking for
 * login or showing a message. Logins started for seat booking or takeout return through
 * onActivityResult, which opens the screen the user asked for.
 */
package com.pridenix.app.pianyi.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.FoodCoupenVo;
import com.pridenix.app.pianyi.beans.MserverConfVo;
import com.pridenix.app.pianyi.beans.RestaurantInfoVo;
import com.pridenix.app.pianyi.comment.MerchantCommentListActivity;
import com.pridenix.app.pianyi.coupon.CouponDetailsActivity;
import com.pridenix.app.pianyi.personCenter.OtherPersonCenterActivity;
import com.pridenix.app.pianyi.reservationSeat.ReservationSeatActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.eatsaysolidsay.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class InformationFragment extends Fragment {
	public static final int COLLECT = 20;
	public static final int PUBLISH_COMMENT_TAG = 30;
	/**
	 * Same value as Activity.RESULT_OK (-1); onActivityResult compares each login result against
	 * it.
	 */
	public static final int RESULT_OK = -1;
	public static final int FOOD_INFOMATION = 12;// 详情
	/**
	 * Request codes of the seat and take-out login flows, so onActivityResult can resume the flow
	 * the user started once login reports RESULT_OK.
	 */
	public static final int ORDER_SEAT_TAG = 0x10;// 预约座位请求
	public static final int ORDER_FOOD_TAG = 0x11;// 预约外卖请求
	/**
	 * Host captured in onAttach and used as the Context for toasts, intents, the dialog and
	 * display metrics, so every one of those uses assumes the fragment is still attached.
	 */
	private Activity ac;
	/**
	 * The same host cast to MerchantDetailsActivity in onCreate; init reads its merchantId, so
	 * attaching this fragment to any other activity type throws a ClassCastException in onCreate.
	 */
	private MerchantDetailsActivity activity;

	private RelativeLayout DingZuo;
	private RelativeLayout WaiMai;
	private TextView tel;
	private TextView time;
	private TextView introdution;
	private RelativeLayout coupon;
	private RelativeLayout moreCoupon;
	private LinearLayout coupon1, coupon2, coupon3, coupon4, coupon5;
	private TextView couponName1, couponType1, couponTime1;
	private TextView couponName2, couponType2, couponTime2;
	private TextView couponName3, couponType3, couponTime3;
	private TextView couponName4, couponType4, couponTime4;
	private TextView couponName5, couponType5, couponTime5;
	private TextView mMoreText;
	/**
	 * Merchant id sent with every remote request and every intent here. init copies it from the
	 * host before getData and getCouponData start, so the requests carry the real id rather than
	 * the empty default.
	 */
	private String ownerId = "";
	/**
	 * Total coupon count as a string, taken from the coupon reply. The "more" row runs
	 * Integer.parseInt on it, so a non-numeric value would throw there.
	 */
	private String CouponNum = "0";
	/**
	 * Filled only when the info reply offers seat booking, so intents built before that, or for a
	 * merchant without seat booking, carry a null name.
	 */
	private String ownerName;
	/**
	 * Result of the service-scope check in getLeftData; product reads it together with productFlag
	 * to pick the takeout outcome.
	 */
	private boolean scopeFlag = false;
	private String lat, lng;
	/**
	 * Coupon ids in reply order; coupon row N reads index N-1 when tapped, so the rows depend on
	 * this list having been filled first.
	 */
	private ArrayList<String> couponIdList = new ArrayList<String>();
	/**
	 * Set by product from the channel reply: false for code "2004", true for "0000".
	 */
	private boolean productFlag = false;
	private boolean flag = false;
	private DialogOfSetting mDialog;
	private String customerId = FlyApplication.user_id;
	/**
	 * True while coupon rows 3 to 5 are collapsed; the "more" row flips it on each tap when the
	 * total is five or fewer.
	 */
	private boolean couponFlag = true;
	private RelativeLayout mCommentLayout;

	private TextView commentContent, commentName, commentTime;
	private ImageView commentUser;
	private LinearLayout say_ll;

	/**
	 * Last successful info reply; the avatar click reads its customer and ucenter ids from here.
	 */
	private RestaurantInfoVo infoVo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_information, null);
		// init has to come first because it sets ownerId and the views that the replies write
		// into; the info and coupon requests then start, and the listeners are attached while
		// those requests are still in flight.
		init(v);
		getData();
		getCouponData();
		addListener();

		return v;
	}

	/**
	 * The fragment lifecycle calls onAttach before onCreate, so ac is already set when it is cast
	 * here.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MerchantDetailsActivity)ac;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the merchant info each time the tab resumes. Because onResume also follows the
		// first onCreateView, the info is requested twice when the tab first appears, and the
		// later reply overwrites the fields set by the earlier one.
		getData();
	}

	private void init(View v) {
		say_ll = (LinearLayout) v.findViewById(R.id.food_SayLL);
		commentContent = (TextView) v.findViewById(R.id.foodUserContent);
		commentName = (TextView) v.findViewById(R.id.foodUserName);
		commentTime = (TextView) v.findViewById(R.id.foodUserTime);
		commentUser = (ImageView) v.findViewById(R.id.foodUserImage);

		DingZuo = (RelativeLayout) v.findViewById(R.id.foodContentDing);
		WaiMai = (RelativeLayout) v.findViewById(R.id.foodContentWai);
		tel = (TextView) v.findViewById(R.id.foodUserTel);
		time = (TextView) v.findViewById(R.id.foodBusTime);
		introdution = (TextView) v.findViewById(R.id.foodUserIntro);
		coupon = (RelativeLayout) v.findViewById(R.id.foodCoupens);

		coupon1 = (LinearLayout) v.findViewById(R.id.foodCoupon1);
		coupon2 = (LinearLayout) v.findViewById(R.id.foodCoupon2);
		coupon3 = (LinearLayout) v.findViewById(R.id.foodCoupon3);
		coupon4 = (LinearLayout) v.findViewById(R.id.foodCoupon4);
		coupon5 = (LinearLayout) v.findViewById(R.id.foodCoupon5);

		couponName1 = (TextView) v.findViewById(R.id.foodCoupenName1);
		couponName2 = (TextView) v.findViewById(R.id.foodCoupenName2);
		couponName3 = (TextView) v.findViewById(R.id.foodCoupenName3);
		couponName4 = (TextView) v.findViewById(R.id.foodCoupenName4);
		couponName5 = (TextView) v.findViewById(R.id.foodCoupenName5);

		couponTime1 = (TextView) v.findViewById(R.id.foodCoupenTime1);
		couponTime2 = (TextView) v.findViewById(R.id.foodCoupenTime2);
		couponTime3 = (TextView) v.findViewById(R.id.foodCoupenTime3);
		couponTime4 = (TextView) v.findViewById(R.id.foodCoupenTime4);
		couponTime5 = (TextView) v.findViewById(R.id.foodCoupenTime5);

		couponType1 = (TextView) v.findViewById(R.id.foodCoupenType1);
		couponType2 = (TextView) v.findViewById(R.id.foodCoupenType2);
		couponType3 = (TextView) v.findViewById(R.id.foodCoupenType3);
		couponType4 = (TextView) v.findViewById(R.id.foodCoupenType4);
		couponType5 = (TextView) v.findViewById(R.id.foodCoupenType5);

		mMoreText = (TextView) v.findViewById(R.id.more_text);
		moreCoupon = (RelativeLayout) v.findViewById(R.id.foodCoupenMore);
		mCommentLayout = (RelativeLayout) v.findViewById(R.id.foodContentSay);

		// One dialog reused for every call confirmation; its two buttons are rebound each time the
		// phone row is tapped.
		mDialog = new DialogOfSetting(ac);
		ownerId = activity.merchantId;
		// Default avatar that loadPhoto shows whenever the download or the decode gives null.
		bitmap = BitmapFactory.decodeResource(ac.getResources(),
				R.drawable.gr_0000_man);
		llTel = (LinearLayout) v.findViewById(R.id.ll_user_tel);
		
		commentUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// infoVo is set only after a successful getData, so this click does nothing until
				// that request has finished.
				if (infoVo == null) {
					return;
				}
				intent.putExtra("customerId", infoVo.getCustomerId());
				intent.putExtra("ucenterId", infoVo.getUcenterId());
				intent.setClass(activity, OtherPersonCenterActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Second step of the takeout flow, run only by getLeftData after scopeFlag is set. It fetches
	 * channel content for the merchant with "1" as the second argument, sets productFlag from the
	 * reply code, then picks one outcome: no located city, open the order list, ask for login, no
	 * service range, or no dishes.
	 */
	private void product() {
		MyAsyncTask<Void, Void, ChannelListVo> myAsyncTask = new MyAsyncTask<Void, Void, ChannelListVo>(
				activity,
				false) {

			@Override
			public ChannelListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChannelAndChannelContent(
						ownerId, "1");
			}

			@Override
			public void after(ChannelListVo result) {
				// Code "2004" clears productFlag and still goes on to the decision, so the user
				// sees the no-dishes message; any code other than "2004" or "0000" stops here with
				// a failure toast.
				if (result.getRescode().equals("2004")) {
					productFlag = false;
				} else if (result.getRescode().equals("0000")) {
					productFlag = true;
				} else {
					Toast.makeText(ac, "获取数据失败", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				// The location check comes first, so with an empty locCity the flow stops here
				// whatever the two flags are. Example: scopeFlag false and productFlag true shows
				// the no-service-range toast; productFlag false shows the no-dishes toast whatever
				// scopeFlag is.
				if (FlyApplication.locCity.equals("")) {
					Toast.makeText(activity, "您还没有定到位置", Toast.LENGTH_SHORT)
							.show();
				} else if (scopeFlag && productFlag) {
					// With both flags true, a non-empty user_id opens the order list using the
					// coordinates from the last info reply; an empty one sends the user to login
					// instead.
					if (!FlyApplication.user_id.equals("")) {// 已登录
						intent.setClass(ac, OrderListActivity.class);
						intent.putExtra("ownerId", ownerId);
						intent.putExtra("ownerName", ownerName);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						Log.d("lat&lng1", lat + " " + lng);
						startActivity(intent);

					} else if (FlyApplication.user_id.equals("")
							&& !scopeFlag) {// 未登录，且商家没有服务范围
						Toast.makeText(activity, "商家没有服务范围",
								Toast.LENGTH_SHORT).show();
					} else {// 未登录
						// The forResult extra makes LoginActivity return a result, so a successful
						// login reopens the order list.
						intent.putExtra("forResult", true);
						intent.setClass(ac, LoginActivity.class);
						startActivityForResult(intent, ORDER_FOOD_TAG);
					}
				} else if (!scopeFlag && productFlag) {
					Toast.makeText(activity, "商家没有服务范围", Toast.LENGTH_SHORT)
							.show();
				} else if (!productFlag) {
					Toast.makeText(activity, "商家暂时没有外卖菜品",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}

	/**
	 * Wires taps for the comment row, the five coupon rows, the "more" row, seat booking and
	 * takeout. The handlers read fields at tap time, so they see whatever the latest replies
	 * stored.
	 */
	private void addListener() {
		mCommentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the merchant's comment list, keyed by ownerId.
				Intent intent = new Intent();
				intent.putExtra("ownerId", ownerId);
				intent.setClass(ac, MerchantCommentListActivity.class);
				startActivity(intent);
			}
		});

		// One Intent is shared by all five coupon rows; each tap overwrites the couponId extra
		// before starting, so an earlier tap's id never carries over.
		final Intent in = new Intent();
		in.setClass(ac, CouponDetailsActivity.class);
		coupon1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in.putExtra("couponId", couponIdList.get(0));
				startActivity(in);
			}
		});
		coupon2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in.putExtra("couponId", couponIdList.get(1));
				startActivity(in);
			}
		});
		coupon3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in.putExtra("couponId", couponIdList.get(2));
				startActivity(in);
			}
		});
		coupon4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in.putExtra("couponId", couponIdList.get(3));
				startActivity(in);
			}
		});
		coupon5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in.putExtra("couponId", couponIdList.get(4));
				startActivity(in);
			}
		});
		moreCoupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Above five coupons the full coupon list opens with couponType "1"; at five or
				// fewer the row toggles rows 3 to 5 in place. Example: CouponNum "4": the first
				// tap shows rows 3 and 4, hides row 5 and switches the label to collapse; the
				// second tap hides all three and restores "更多>".
				if (Integer.parseInt(CouponNum) > 5) {
					Intent intent = new Intent();
					intent.setClass(ac, OrderCouponActivity.class);
					intent.putExtra("ownerId", ownerId);
					intent.putExtra("couponType", "1");
					startActivity(intent);
				} else if (Integer.parseInt(CouponNum) <= 5) {
					if (couponFlag) {
						if (CouponNum.equals("3")) {
							coupon3.setVisibility(View.VISIBLE);
							coupon4.setVisibility(View.GONE);
							coupon5.setVisibility(View.GONE);
						} else if (CouponNum.equals("4")) {
							coupon3.setVisibility(View.VISIBLE);
							coupon4.setVisibility(View.VISIBLE);
							coupon5.setVisibility(View.GONE);
						} else if (CouponNum.equals("5")) {
							coupon3.setVisibility(View.VISIBLE);
							coupon4.setVisibility(View.VISIBLE);
							coupon5.setVisibility(View.VISIBLE);
						} else {
							// Counts of five or fewer other than 3, 4 and 5 open the full list
							// without a couponType, and the label and couponFlag still flip below.
							Intent intent = new Intent();
							intent.putExtra("ownerId", ownerId);
							intent.setClass(ac, OrderCouponActivity.class);
							startActivity(intent);
						}
						mMoreText.setText("收起>");
						couponFlag = false;
					} else {
						coupon3.setVisibility(View.GONE);
						coupon4.setVisibility(View.GONE);
						coupon5.setVisibility(View.GONE);
						mMoreText.setText("更多>");
						couponFlag = true;
					}
				}
			}
		});
		DingZuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				if (!FlyApplication.user_id.equals("")) {// 已登录
					intent.setClass(ac, ReservationSeatActivity.class);
					intent.putExtra("ownerId", ownerId);
					intent.putExtra("ownerName", ownerName);
					startActivity(intent);
				} else {// 未登录
					intent.putExtra("forResult", true);
					intent.setClass(ac, LoginActivity.class);
					// onActivityResult opens seat reservation after a successful login.
					startActivityForResult(intent, ORDER_SEAT_TAG);
				}
			}
		});
		WaiMai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts the two-request takeout check; every outcome is decided later in product.
				getLeftData();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		switch (requestCode) {
		case ORDER_FOOD_TAG:
			if (RESULT_OK == resultCode) {
				intent.setClass(ac, OrderListActivity.class);
				intent.putExtra("ownerId", ownerId);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("ownerName", ownerName);
				startActivity(intent);
			}
			break;
		case ORDER_SEAT_TAG:
			if (RESULT_OK == resultCode) {
				intent.setClass(ac, ReservationSeatActivity.class);
				intent.putExtra("ownerId", ownerId);
				intent.putExtra("ownerName", ownerName);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * First step of the takeout flow: fetches the merchant's server config and sets scopeFlag. A
	 * null serverScope counts as no range but still continues to product; with a scope, "0001"
	 * shows the server's own description and clears the flag, "0000" sets it, and any other code
	 * stops with a failure toast before product runs.
	 */
	private void getLeftData() {
		MyAsyncTask<Void, Void, MserverConfVo> mTask = new MyAsyncTask<Void, Void, MserverConfVo>(
				activity, false) {

			@Override
			public MserverConfVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getMserverConfByOwnerId(ownerId);
			}

			@SuppressWarnings("static-access")
			@Override
			public void after(MserverConfVo result) {
				if (result.getServerScope() != null) {
					if (result.getRescode().equals("0001")) {
						Toast.makeText(ac, result.getResdesc(),
								Toast.LENGTH_SHORT).show();
						scopeFlag = false;
					} else if (result.getRescode().equals("0000")) {
						scopeFlag = true;
					} else {
						Toast.makeText(ac, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					product();
				} else {
					scopeFlag = false;
					product();
				}
			}

			@Override
			public void exception() {
			}
		};
		mTask.execute();
	}

	private Bitmap bitmap;
	// 拨打电话
	private LinearLayout llTel;

	/**
	 * Fetches merchant info and, on "0000", stores the reply, copies its coordinates, shows the
	 * seat and takeout entries only when the matching service field is "0", fills phone, hours,
	 * description and the comment, and starts the avatar download. Any other code shows a failure
	 * toast and leaves the views as they were.
	 */
	private void getData() {
		MyAsyncTask<Void, Void, RestaurantInfoVo> mTask = new MyAsyncTask<Void, Void, RestaurantInfoVo>(
				activity,
				false) {

			@Override
			public RestaurantInfoVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getResInfo(ownerId);
			}

			public void after(RestaurantInfoVo result) {
				if (result.getRescode().equals("0000")) {
					infoVo = result;
					lat = result.getLat();
					lng = result.getLng();
					if (result.getProvideServiceOrder() != null
							&& result.getProvideServiceOrder().equals("0")) {
						DingZuo.setVisibility(View.VISIBLE);
						// ownerName is assigned only here, so it stays unset whenever seat booking
						// is not offered.
						ownerName = result.getName();

					} else {
						DingZuo.setVisibility(View.GONE);
					}
					if (result.getProvideServiceTakeout() != null
							&& result.getProvideServiceTakeout().equals("0")) {
						WaiMai.setVisibility(View.VISIBLE);
					} else {
						WaiMai.setVisibility(View.GONE);
					}
					// A null or empty phone hides the call row; otherwise the number is shown and
					// the row gets a listener that asks for confirmation before dialling.
					String t = result.getPhone();
					if (t == null || t.equals("")) {
						llTel.setVisibility(View.GONE);
					} else {
						tel.setText(result.getPhone());

						// 拨打电话点击事件
						llTel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.setmMessage("您确定要拨打商家电话吗？");
								mDialog.mCancle.setText("不打了");
								mDialog.mSure.setText("立即拨打");
								mDialog.mCancle
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												mDialog.dismiss();

											}
										});

								mDialog.mSure
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												// ACTION_DIAL opens the dialer with the number
												// filled in and does not place the call; the number
												// is read from the tel view at tap time, not
												// captured when the listener was set.
												Intent intent = new Intent(
														Intent.ACTION_DIAL,
														Uri.parse("tel:"
																+ tel.getText()
																		.toString()));
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												ac.startActivity(intent);
												mDialog.dismiss();
											}
										});
								mDialog.show();
							}
						});

					}

					// The comment block is hidden when the comment text is empty, yet the name,
					// time and avatar below are still filled in and the avatar is still
					// downloaded.
					if (result.getCommentContent().equals("")) {
						say_ll.setVisibility(View.GONE);
					} else {
						say_ll.setVisibility(View.VISIBLE);
					}

					commentContent.setText(result.getCommentContent());
					commentName.setText(result.getCustomerName());
					commentTime.setText(result.getCreateTime());
					time.setText(result.getHourstime());

					loadPhoto(result.getIcon(), commentUser);
					introdution.setText(result.getBusinessDesc());
				} else {
					Toast.makeText(ac, "获取数据失败", Toast.LENGTH_SHORT).show();
				}

			};

			@Override
			public void exception() {
			}
		};

		mTask.execute();
	}

	/**
	 * Downloads and decodes imageUrl through decodeStreamByCompute, then shows it in imageView
	 * after passing it through BitmapUtiles.toRoundBitmap. A null result, which includes any
	 * failed download, shows the default avatar decoded in init instead.
	 */
	public void loadPhoto(final String imageUrl, final ImageView imageView) {

		MyAsyncTask<Void, Void, Bitmap> mTask = new MyAsyncTask<Void, Void, Bitmap>(
				ac, false) {

			@Override
			public Bitmap before(Void... arg0) throws Exception {
				return decodeStreamByCompute(imageUrl);
			}

			@Override
			public void after(Bitmap b) {
				if (b != null) {
					imageView.setImageBitmap(BitmapUtiles.toRoundBitmap(b));
				} else {
					imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void exception() {
			}
		};
		mTask.execute();
	}

	/**
	 * Fetches the merchant's coupons and lays out the rows by total count: "0" hides the coupon
	 * block; "1" and "2" show that many rows and no "more" row; "3" to "5" show rows 1 and 2 plus
	 * the "more" row; any other count shows rows 1 and 2 plus "more", which then opens the full
	 * list. Each row shows the host's static resName, the coupon name, and its validity as begin
	 * and end joined by "-".
	 */
	private void getCouponData() {
		MyAsyncTask<Void, Void, FoodCoupenVo> myAsyncTask = new MyAsyncTask<Void, Void, FoodCoupenVo>(
				activity,
				true) {

			@Override
			public FoodCoupenVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getResCouponInfo(ownerId);
			}

			@Override
			public void after(FoodCoupenVo result) {
				// CouponNum and the ids are taken from the reply before its code is checked, so
				// they are stored whatever the code is.
				CouponNum = result.getTotalNum();
				for (int i = 0; i < result.getCouponList().size(); i++) {
					couponIdList.add(result.getCouponList().get(i)
							.getCouponId());
				}
				if (result.getRescode().equals("0000")) {
					if (!result.getCouponList().equals("")) {
						if (result.getTotalNum().equals("0")) {
							coupon.setVisibility(View.GONE);
						} else {
							Log.d("coupon", result.getCouponList().get(0)
									.getCouponName());
							coupon.setVisibility(View.VISIBLE);
							if (result.getTotalNum().equals("1")) {
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.GONE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								moreCoupon.setVisibility(View.GONE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
							} else if (result.getTotalNum().equals("2")) {
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.VISIBLE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								moreCoupon.setVisibility(View.GONE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponName2.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponType2.setText(result.getCouponList()
										.get(1).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
								couponTime2.setText(result.getCouponList()
										.get(1).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(1)
												.getValidEndTime());
							} else if (result.getTotalNum().equals("3")) {
								// For three to five coupons only rows 1 and 2 start visible; rows
								// 3 to 5 are filled now so the "more" row can reveal them without
								// another request.
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.VISIBLE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								moreCoupon.setVisibility(View.VISIBLE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponName2.setText(MerchantDetailsActivity.resName);
								couponName3.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponType2.setText(result.getCouponList()
										.get(1).getCouponName());
								couponType3.setText(result.getCouponList()
										.get(2).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
								couponTime2.setText(result.getCouponList()
										.get(1).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(1)
												.getValidEndTime());
								couponTime3.setText(result.getCouponList()
										.get(2).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(2)
												.getValidEndTime());
							} else if (result.getTotalNum().equals("4")) {
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.VISIBLE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								moreCoupon.setVisibility(View.VISIBLE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponName2.setText(MerchantDetailsActivity.resName);
								couponName3.setText(MerchantDetailsActivity.resName);
								couponName4.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponType2.setText(result.getCouponList()
										.get(1).getCouponName());
								couponType3.setText(result.getCouponList()
										.get(2).getCouponName());
								couponType4.setText(result.getCouponList()
										.get(3).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
								couponTime2.setText(result.getCouponList()
										.get(1).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(1)
												.getValidEndTime());
								couponTime3.setText(result.getCouponList()
										.get(2).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(2)
												.getValidEndTime());
								couponTime4.setText(result.getCouponList()
										.get(3).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(3)
												.getValidEndTime());
							} else if (result.getTotalNum().equals("5")) {
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.VISIBLE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								moreCoupon.setVisibility(View.VISIBLE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponName2.setText(MerchantDetailsActivity.resName);
								couponName3.setText(MerchantDetailsActivity.resName);
								couponName4.setText(MerchantDetailsActivity.resName);
								couponName5.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponType2.setText(result.getCouponList()
										.get(1).getCouponName());
								couponType3.setText(result.getCouponList()
										.get(2).getCouponName());
								couponType4.setText(result.getCouponList()
										.get(3).getCouponName());
								couponType5.setText(result.getCouponList()
										.get(4).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
								couponTime2.setText(result.getCouponList()
										.get(1).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(1)
												.getValidEndTime());
								couponTime3.setText(result.getCouponList()
										.get(2).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(2)
												.getValidEndTime());
								couponTime4.setText(result.getCouponList()
										.get(3).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(3)
												.getValidEndTime());
								couponTime5.setText(result.getCouponList()
										.get(4).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(4)
												.getValidEndTime());
							} else {
								// Counts above five: two rows plus the "more" row, whose tap opens
								// OrderCouponActivity because CouponNum parses above 5.
								moreCoupon.setVisibility(View.VISIBLE);
								coupon1.setVisibility(View.VISIBLE);
								coupon2.setVisibility(View.VISIBLE);
								coupon3.setVisibility(View.GONE);
								coupon4.setVisibility(View.GONE);
								coupon5.setVisibility(View.GONE);
								couponName1.setText(MerchantDetailsActivity.resName);
								couponName2.setText(MerchantDetailsActivity.resName);
								couponType1.setText(result.getCouponList()
										.get(0).getCouponName());
								couponType2.setText(result.getCouponList()
										.get(1).getCouponName());
								couponTime1.setText(result.getCouponList()
										.get(0).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(0)
												.getValidEndTime());
								couponTime2.setText(result.getCouponList()
										.get(1).getValidBeginTime()
										+ "-"
										+ result.getCouponList().get(1)
												.getValidEndTime());
							}
						}
					}
				} else {
					Toast.makeText(ac, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}

	/**
	 * Opens login for a result under the caller's request code; only ORDER_FOOD_TAG and
	 * ORDER_SEAT_TAG lead anywhere in onActivityResult.
	 */
	public void goLogin(int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("forResult", true);
		intent.setClass(ac, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Downloads path fully into memory, reads the image size with a bounds-only decode, then
	 * decodes again with a sample size. Any exception, such as a bad URL or a failed connection,
	 * is printed and null is returned, which loadPhoto turns into the default avatar.
	 */
	public Bitmap decodeStreamByCompute(String path) {
		Bitmap bitmap = null;
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			byte[] data = toByteArray(is);
			// With inJustDecodeBounds true the first decode fills outWidth and outHeight without
			// building a bitmap.
			opts.inJustDecodeBounds = true;
			if (data == null) {
				bitmap = null;
			} else {
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int imageWidth = opts.outWidth;
				int imageHeight = opts.outHeight;
				// Images within 240 by 400 decode at full size with inSampleSize 1; larger ones
				// are scaled down by their ratio to the screen.
				if (imageWidth > 240 || imageHeight > 400) {

					// 分别计算图片宽度、高度与屏幕宽度、高度的整数比例，取较大者作为采样率
					if (imageWidth / screenWidth > imageHeight / screenHeigh) {
						// Example: a 1440x2560 image on a 720x1280 screen gives ratios 2 and 2,
						// the else branch sets inSampleSize 2 and the bitmap comes out 720x1280.
						// Integer division means a 300x300 image on that screen gives 0, which
						// BitmapFactory treats as 1.
						opts.inSampleSize = imageWidth / screenWidth;
					} else {
						opts.inSampleSize = imageHeight / screenHeigh;
					}
					opts.inJustDecodeBounds = false;

					// 取消 opts.inJustDecodeBounds = true; 再次使用边界解析图片
					// 不过这次加入了比例因子 -> 完整的加载了图片
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
							opts);
				} else {
					opts.inSampleSize = 1;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
							opts);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. An IOException is
	 * printed and the bytes read so far are returned, so the array may be partial or empty, and an
	 * empty or cut-off image then decodes to null.
	 */
	public static byte[] toByteArray(InputStream input) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		try {
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return output.toByteArray();

	}

	@Override
	public void onAttach(Activity activity) {
		this.ac = activity;
		super.onAttach(activity);
	}
}
