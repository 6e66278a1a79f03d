/*
 * Shows one coupon, identified by the couponId and couponCodeId extras, and reloads its details
 * from RemoteImpl on every resume. Two states drive the screen. The intent's "state" extra
 * (couponState) sets the initial button, status area and which image is shown. The server's state
 * string, stored after a load, decides whether claiming or sharing goes ahead. A successful load
 * sets vo, fills in the description, code and merchant data, and installs the handlers for
 * calling, for the see-all merchant list and for the single-merchant row. Sharing builds a
 * OnekeyShare link from vo, and claiming needs a logged-in user.
 */
package com.pridenix.app.pianyi.coupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.CouponDetailsVo;
import com.pridenix.app.pianyi.beans.CouponMerchantVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.personCenter.MyCoupon;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 优惠卷详情
 */
public class CouponDetailsActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * Holds the merchants from the most recent successful load. It is cleared on each resume and
	 * refilled in getCouPonDetail.
	 */
	private ArrayList<CouponMerchantVo> mMerchList;
	private List<CouponDetailsVo> mList;
	private String couponId;
	private TextView couponDesc;
	private ImageView mCouponImage;
	private LinearLayout mCouponStateLayout;
	private TextView mStateText;
	private TextView mCouponPwd;
	private TextView mCouponTime;

	private Button mGet;
	private ImageView mCall;
	private TextView mShopName;
	private TextView mShopAddress;
	private TextView mSeeAllNum;
	private RelativeLayout mSeeAll;
	/**
	 * Holds the server's coupon state. It stays null until a load succeeds, and only "0" lets the
	 * claim or share action go ahead.
	 */
	private String state;
	private LinearLayout mMerachLayout;
	/**
	 * Stays null until a response with rescode "0000" arrives, and the share action checks it
	 * first because showShare reads it.
	 */
	private CouponDetailsVo vo;

	FinalBitmap fb;
	Bitmap bp;
	DialogOfSetting mDialog;
	/**
	 * getStringExtra returns null when the extra is missing, so this empty initial value does not
	 * survive initView.
	 */
	private String couponCodeId = "";
	private int couponState = 0; // 优惠卷状态 0 未领取 1 未使用 2 已使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("优惠劵详情");
		templateRightTextView.setText("分享");
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share taps made before the details have loaded are ignored.
				if (vo != null)
					showShare();
			}
		});

		setContentView(R.layout.activity_coupon_details);
		initView();

	}

	private void initView() {
		mGet = (Button) findViewById(R.id.activity_coupon_details_get);
		mMerachLayout = (LinearLayout) findViewById(R.id.ll_activity_coupon_details);
		mShopName = (TextView) findViewById(R.id.activity_coupon_details_shop);
		mShopAddress = (TextView) findViewById(R.id.activity_coupon_details_dizhi);
		mCall = (ImageView) findViewById(R.id.activity_coupon_details_call);
		mSeeAll = (RelativeLayout) findViewById(R.id.rl_activity_coupon_details_seeAll);
		mSeeAllNum = (TextView) findViewById(R.id.activity_coupon_details_seeAll);
		couponDesc = (TextView) findViewById(R.id.coupon_desc);
		mCouponImage = (ImageView) findViewById(R.id.activity_coupon_details_image);
		mCouponStateLayout = (LinearLayout) findViewById(R.id.coupon_state_layout);
		mStateText = (TextView) findViewById(R.id.coupon_use_state);
		mCouponPwd = (TextView) findViewById(R.id.coupon_pwd);
		mCouponTime = (TextView) findViewById(R.id.coupon_time);
		couponId = getIntent().getStringExtra("couponId");
		// If the "state" extra is missing, the default 0 gives the unclaimed layout with the
		// "claim now" button.
		couponState = getIntent().getIntExtra("state", 0);
		couponCodeId = getIntent().getStringExtra("couponCodeId");
		if (couponState == 0) {
			mGet.setText("立即领取");
			mGet.setEnabled(true);
			mCouponStateLayout.setVisibility(View.GONE);
			mGet.setBackgroundResource(R.drawable.login_bg_seletor);
		} else if (couponState == 2) {
			mGet.setText("分享给我的小伙伴");
			mGet.setEnabled(true);
			templateRightTextView.setVisibility(View.GONE);
			mCouponStateLayout.setVisibility(View.VISIBLE);
			mStateText.setText("优惠券状态：已使用");
			mCouponTime.setText("有效日期" + getIntent().getStringExtra("useTime"));
			mGet.setBackgroundResource(R.drawable.dp_icon_zheng);
		} else if (couponState == 1) {
			templateRightTextView.setVisibility(View.GONE);
			mGet.setText("分享给我的小伙伴");
			mGet.setEnabled(true);
			mCouponStateLayout.setVisibility(View.VISIBLE);
			mStateText.setText("优惠券状态：未使用");
			mCouponTime.setText("有效日期" + getIntent().getStringExtra("useTime"));
			mGet.setBackgroundResource(R.drawable.login_bg_seletor);

		}
		fb = FinalBitmap.create(getApplicationContext());

		bp = BitmapFactory.decodeResource(getResources(), R.drawable.default_pictrue);
		mDialog = new DialogOfSetting(this);
		mList = new ArrayList<CouponDetailsVo>();
		mMerchList = new ArrayList<CouponMerchantVo>();
		// onClick only reacts to the claim button id. The call and see-all listeners set here are
		// replaced once the details load.
		mGet.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mSeeAll.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is cleared before the new request so that merchants from an earlier load do not
		// linger while the request runs.
		mMerchList.clear();
		// Reloading on every resume also refreshes the screen after returning from LoginActivity
		// or MyCoupon.
		getCouPonDetail();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_coupon_details_get: // 领取
			if (couponState == 0) {
				// An empty user_id counts as not logged in. In that case LoginActivity opens with
				// request code 1, and the reload in onResume then picks up the login.
				if (FlyApplication.user_id.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("forResult", true);
					intent.setClass(this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else if (state != null) {
					// Claiming is allowed only while the server state is "0". Any other value is
					// reported as expired. Taps before the details load do nothing.
					if (state.equals("0")) {
						getCoupon();
					} else {
						showShortToastMessage("优惠券已过期");
					}
				}
			} else if (state != null) {
				if (state.equals("0")) {
					showShare();
				} else {
					showShortToastMessage("优惠券已过期");
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 领取优惠券
	 */
	public void getCoupon() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// Asks the server to claim couponId for the current user_id.
				return RemoteImpl.getInstance().getCoupon(FlyApplication.user_id, couponId);
			}

			@Override
			public void after(BaseVo result) {
				// On rescode "0000", the shared dialog is reconfigured with "close" and "view now"
				// buttons, and "view now" opens MyCoupon. Any other code shows the server's
				// resdesc as a toast.
				if (result.getRescode().equals("0000")) {
					mDialog.setShowBtn(true);
					mDialog.mCancle.setText("关闭");
					mDialog.mSure.setText("立即查看");
					mDialog.setmMessage("优惠券领取成功，可在我的优惠券里查看!");
					mDialog.mCancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.mSure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(CouponDetailsActivity.this, MyCoupon.class);
							startActivity(intent);
							mDialog.dismiss();
						}
					});
					mDialog.show();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {
			}

		}.execute();

	}

	/**
	 * 优惠券的详情接口
	 */
	private void getCouPonDetail() {
		new ItktAsyncTask<Void, Void, CouponDetailsVo>() {

			@Override
			public CouponDetailsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCouponDetails(couponId, couponCodeId);
			}

			@Override
			public void after(CouponDetailsVo result) {
				// A null result or any rescode other than "0000" leaves the screen and vo
				// unchanged.
				if (result != null && result.getRescode().equals("0000")) {
					vo = result;
					couponDesc.setText(result.getCouponDesc());
					// An unclaimed coupon shows its coupon image. A claimed one shows the image
					// from getCouponCodeImg.
					if (couponState == 0) {
						fb.display(mCouponImage, result.getCouponUrl(), FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
					} else {
						fb.display(mCouponImage, result.getCouponCodeImg(), FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
					}
					mMerchList.clear();
					mMerchList.addAll(result.getMerchantsList());
					mCouponPwd.setText("优惠券编码:" + result.getCouponCode());
					// This value is stored here for onClick to check, so claim and share stay
					// inactive until this point.
					state = result.getState();
					// For "0" the normal button background is kept. For "1" the button uses the
					// dp_icon_zheng background and the status text is changed. Any other value
					// leaves both as they are.
					if (result.getState().equals("0")) {
						mGet.setBackgroundResource(R.drawable.login_bg_seletor);
					} else if (result.getState().equals("1")) {
						mGet.setBackgroundResource(R.drawable.dp_icon_zheng);
						mStateText.setText("优惠券状态：已过期");
					}

					// This replaces the activity listener attached in initView.
					mCall.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.setmMessage("您确定要拨打商家电话吗？");
							mDialog.mCancle.setText("不打了");
							mDialog.mSure.setText("立即拨打");
							mDialog.mCancle.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.dismiss();
								}
							});
							mDialog.mSure.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Confirming with no merchants only closes the dialog.
									// Otherwise the dialer opens with the first merchant's number.
									if (mMerchList != null && mMerchList.size() > 0) {
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMerchList.get(0).getPhone()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
									mDialog.dismiss();
								}
							});
							mDialog.show();
						}
					});

					// With more than one merchant, for example three, the see-all row appears as
					// "查看共3家分店". With exactly one, that merchant's name and address are shown
					// directly. With none, neither branch runs.
					if (mMerchList.size() > 1) {
						// This publishes the same list object, so the clear in the next onResume
						// also empties what AllCouponMerch reads.
						FlyApplication.couponMerachList = mMerchList;
						mSeeAll.setVisibility(View.VISIBLE);
						mSeeAllNum.setText("查看共" + mMerchList.size() + "家分店");
						mSeeAll.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), AllCouponMerch.class);
								startActivity(intent);
							}
						});
					} else if (mMerchList.size() == 1) {
						mSeeAll.setVisibility(View.GONE);
						mShopName.setText(mMerchList.get(0).getMerchantName());
						mShopAddress.setText(mMerchList.get(0).getAddress());

						mMerachLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("merchantId", mMerchList.get(0).getMerchantId());
								intent.setClass(getApplicationContext(), MerchantDetailsActivity.class);
								startActivity(intent);
							}
						});
					}

				}
			}

			@Override
			public void exception() {
			}

		}.execute();

	}

	/**
	 * Requires vo to be loaded. The title comes from the first merchant, when there is one.
	 */
	private void showShare() {
		// ShareSDK is initialised before OnekeyShare is configured.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The link is built from vo's prefix plus a fixed path, with coupon id, creating merchant
		// id and login flag as query values. For example, prefix P and coupon id 7 start it as
		// "Pcoupon/coupon_addUserCoupon.action?couponIds=7".
		String shareUrl = vo.getCouponPrefix() + "coupon/coupon_addUserCoupon.action?couponIds=" + vo.getCouponId() + "&merchantIds="
				+ vo.getCreateMerchantId() + "&isLogins=" + vo.getIsLogin();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.app_icon, getString(R.string.app_name));
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		if (!vo.getMerchantsList().isEmpty())
			oks.setTitle(vo.getMerchantsList().get(0).getMerchantName());
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(vo.getCouponName());
		// url在微信、微博，开心网和QQ空间使用，否则可以不提供
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl(shareUrl);
		// imageUrl是分享图片的网络地址
		oks.setImageUrl(vo.getCouponUrl());
		// Shows the share menu once all fields are set.
		oks.show(this);
	}

}
