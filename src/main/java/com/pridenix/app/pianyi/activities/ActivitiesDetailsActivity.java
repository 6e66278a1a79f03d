/*
 * Shows one activity's details, whose id arrives in the "activityId" extra, and lets the user sign
 * up, cancel, share it, open participants' profiles and reach the merchants where it applies.
 * getData runs on every onResume, fetches an ActivityDetailVo through RemoteImpl, fills the views,
 * picks the apply button's state, rebuilds the participant grid and wires the merchant rows. The
 * apply button's clicks and the share action both rely on fields that only a successful fetch
 * fills (vo and isJoin). The merchant list object is also published in FlyApplication.merachList,
 * which AllMerach reads when it is opened from here.
 */
package com.pridenix.app.pianyi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.beans.ActivityDetailVo;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.DrawPeopleVo;
import com.pridenix.app.pianyi.beans.UseMeracherVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.personCenter.OtherPersonCenterActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.util.ShareUtils;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ActivitiesDetailsActivity extends AbstractActivity implements
		View.OnClickListener {

	/**
	 * Read once in initView from the launching intent; every remote call and the share URL use it.
	 */
	private String activityId;
	/**
	 * Last successful detail response; it stays null until a fetch returns "0000", so sharing is
	 * skipped until then.
	 */
	private ActivityDetailVo vo;
	private FinalBitmap fb;
	private Button mApply;
	private TextView mApplyNum;
	private TextView limitnum;
	private TextView mApplyDate;
	private TextView mActivityName;
	private TextView mActivityDetail;
	private ImageView mCall;
	private ImageView mImage;
	private TextView mMerachName;
	private TextView mMerachAddress;
	private RelativeLayout mAllMerach;
	private LinearLayout mFirstMerach;
	private TextView mMerachNum;
	private JoinPeopleAdapter mPeopleAdapter;
	/**
	 * These two lists are created once, then cleared and refilled on each refresh, so the adapter,
	 * the click listeners and FlyApplication.merachList keep pointing at the same objects.
	 */
	private ArrayList<DrawPeopleVo> mPeopleList;
	private ArrayList<UseMeracherVo> mMerachList;
	private GridView mGrideView;
	private DialogOfSetting mDialog;
	/**
	 * Sign-up flag copied from the response: "0" makes onClick open the sign-up screen, "1" makes
	 * it cancel, and any other value makes the apply button do nothing.
	 */
	private String isJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class's right button is hidden and its right text view becomes the share entry
		// instead, dispatched through onClick.
		templateButtonRight
				.setBackgroundResource(R.drawable.activities_nav_btn_right_registration_selected);
		templateButtonRight.setVisibility(View.GONE);

		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("分享");
		titleView.setText("活动详情");

		// The layout must be set before initView, since every findViewById there looks in it.
		setContentView(R.layout.activity_activities_details);
		initView();
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate refreshes the counts and button state after the
		// user returns from login, the sign-up screen or a merchant page.
		super.onResume();
		getData();
	}

	/**
	 * Binds views and creates the adapter, dialog, lists and image loader; it holds no data yet,
	 * which getData supplies later.
	 */
	private void initView() {
		templateRightTextView.setOnClickListener(this);
		mApply = (Button) findViewById(R.id.activity_activities_details_apply);
		mApplyNum = (TextView) findViewById(R.id.activity_activities_details_applynum);
		limitnum = (TextView) findViewById(R.id.activity_activities_details_num);
		mApplyDate = (TextView) findViewById(R.id.activity_activities_details_date);
		mActivityName = (TextView) findViewById(R.id.activity_activities_details_title);
		mActivityDetail = (TextView) findViewById(R.id.activity_activities_details_content);
		mCall = (ImageView) findViewById(R.id.activity_activities_details_call);
		mImage = (ImageView) findViewById(R.id.activity_activities_details_image);
		mMerachName = (TextView) findViewById(R.id.activity_activities_details_shop);
		mMerachAddress = (TextView) findViewById(R.id.activity_activities_details_dizhi);
		mAllMerach = (RelativeLayout) findViewById(R.id.rl_activity_activities_details_seeAll);
		mMerachNum = (TextView) findViewById(R.id.activity_activities_details_seeAll);
		mFirstMerach = (LinearLayout) findViewById(R.id.first_merach);
		mGrideView = (GridView) findViewById(R.id.user_image_grid);
		mPeopleAdapter = new JoinPeopleAdapter(this);
		mDialog = new DialogOfSetting(this);
		mPeopleList = new ArrayList<DrawPeopleVo>();
		mMerachList = new ArrayList<UseMeracherVo>();
		fb = FinalBitmap.create(this.getApplicationContext());
		activityId = getIntent().getStringExtra("activityId");
		mGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A participant opens a profile only when both ids are non-empty; otherwise the
				// tap is ignored.
				if (!mPeopleList.get(position).getCustomerId().equals("")
						&& !mPeopleList.get(position).getUcenterId().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("customerId", mPeopleList.get(position)
							.getCustomerId());
					intent.putExtra("ucenterId", mPeopleList.get(position)
							.getUcenterId());
					intent.setClass(getApplicationContext(),
							OtherPersonCenterActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * The four show methods all restyle the same mApply button; the two disabled states turn off
	 * clicking, while the two active ones route clicks back to onClick.
	 */
	public void showOverBtn() {
		// 已经结束
		mApply.setText("已结束");
		mApply.setClickable(false);
		mApply.setTextColor(getResources().getColor(R.color.white));
		mApply.setBackgroundResource(R.drawable.activity_content_btn_end);
	}

	public void showNoStartBtn() {
		// 未开始
		mApply.setText("未开始");
		mApply.setClickable(false);
		mApply.setTextColor(getResources().getColor(R.color.white));
		mApply.setBackgroundResource(R.drawable.activity_content_btn_end);
	}

	/**
	 * Used both for users who haven't joined and for users not logged in, whom onClick sends to
	 * log in first.
	 */
	public void showJoinBtn() {
		// 我要报名
		mApply.setText("我要报名");
		mApply.setClickable(true);
		mApply.setOnClickListener(this);
		mApply.setTextColor(getResources().getColor(R.color.white));
		mApply.setBackgroundResource(R.drawable.login_bg_seletor);
	}

	public void showCancleBtn() {
		// 我要取消
		mApply.setText("我要取消");
		mApply.setClickable(true);
		mApply.setOnClickListener(this);
		mApply.setTextColor(getResources().getColor(R.color.text_red));
		mApply.setBackgroundResource(R.drawable.activity_content_btn_cancel);
	}

	/**
	 * Asks the server to withdraw the current user from this activity.
	 */
	public void cancleJoin() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().cancleJoin(
						FlyApplication.user_id, activityId);
			}

			@Override
			public void after(BaseVo result) {
				// On "0000" the screen is reloaded so the button switches back to sign-up and the
				// participant count updates; any other code only shows the server's message.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
					getData();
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
	 * Fetches the detail for activityId with the current user id, so the response can say whether
	 * this user has joined.
	 */
	private void getData() {
		new ItktAsyncTask<Void, Void, ActivityDetailVo>() {

			@Override
			public ActivityDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getActivityDetail(
						FlyApplication.user_id, activityId);
			}

			@Override
			public void after(ActivityDetailVo result) {
				if (result != null) {
					// A null result changes nothing, and a non-"0000" code only toasts the server
					// message, leaving vo and the views from any earlier load.
					if (result.getRescode().equals("0000")) {
						vo = result;
						vo.getState();
						fb.display(mImage, result.getImageUrl(),
								FlyApplication.DEFAILT_H_PIc,
								FlyApplication.DEFAILT_H_PIc);
						mApplyNum.setText(result.getDrawPeople() + "人参加");
						limitnum.setText(result.getPeopleNum());
						mApplyDate.setText("活动截止报名时间" + result.getOverTime());
						mActivityName.setText(result.getActivityName());
						mActivityDetail.setText(result.getActivityRule());
						isJoin = result.getJoinIs();
						// State "4" shows the ended button, "3" opens sign-up, "5" shows not
						// started; any other state leaves the button as it was.
						if (result.getState().equals("4")) {
							showOverBtn();
						} else if (result.getState().equals("3")) {
							// An empty user id means not logged in; the button still offers
							// sign-up, and the login check happens only when it is tapped.
							if (FlyApplication.user_id.equals("")) {
								// 不强制登录
								showJoinBtn();
							} else {
								if (result.getJoinIs().equals("0")) {
									// 我要报名
									showJoinBtn();
								} else {
									// 我要取消
									showCancleBtn();
								}
							}
						} else if (result.getState().equals("5")) {
							showNoStartBtn();
						}
						// Cleared first so a refresh replaces participants rather than appending
						// them; the adapter is set on the grid again each time.
						mPeopleList.clear();
						mPeopleList.addAll(result.getDrawPeopleList());
						mPeopleAdapter.setmList(mPeopleList);
						mGrideView.setAdapter(mPeopleAdapter);
						mPeopleAdapter.notifyDataSetChanged();
						mMerachList.clear();
						mMerachList.addAll(result.getUseMerchants());
						// With no merchants, the name, address and call button keep whatever they
						// showed before.
						if (!mMerachList.isEmpty()) {
							mMerachName.setText(mMerachList.get(0)
									.getMerchantName());
							mMerachAddress.setText(mMerachList.get(0)
									.getMerchantAddress());
							// The dialog's buttons are rebound on each tap, and the number is read
							// from the first list entry when the user confirms, not when this
							// listener is created.
							mCall.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.setmMessage("您确定要拨打商家电话吗？");
									mDialog.mCancle.setText("不打了");
									mDialog.mSure.setText("立即拨打");
									mDialog.mCancle
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													mDialog.dismiss();
												}
											});
									mDialog.mSure
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// ACTION_DIAL opens the dialer with the number
													// filled in; the user still places the call.
													Intent intent = new Intent(
															Intent.ACTION_DIAL, Uri
																	.parse("tel:"
																			+ mMerachList
																					.get(0)
																					.getMerchantPhone()));
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(intent);
													mDialog.dismiss();
												}
											});
									mDialog.show();
								}
							});
						}
						// Publishes this same list object for AllMerach, which reads it in its
						// onCreate.
						FlyApplication.merachList = mMerachList;
						// With several branches the see-all row shows the count, e.g. 3 branches
						// give "查看全部3家分店", and opens AllMerach; with exactly one, tapping the
						// first-merchant row opens that merchant's details instead.
						if (mMerachList.size() > 1) {
							mAllMerach.setVisibility(View.VISIBLE);
							mMerachNum.setText("查看全部" + mMerachList.size() + "家分店");
							mAllMerach.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											AllMerach.class);
									startActivity(intent);
								}
							});
						} else if (mMerachList.size() == 1) {
							mAllMerach.setVisibility(View.GONE);
							mFirstMerach
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.putExtra("merchantId",
													mMerachList.get(0)
															.getMerchantId());
											intent.setClass(
													getApplicationContext(),
													MerchantDetailsActivity.class);
											startActivity(intent);
										}
									});
						} else {
							mAllMerach.setVisibility(View.GONE);
						}
					} else {
						showShortToastMessage(result.getResdesc());
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();

	}

	/**
	 * Opens login with "forResult" set and request code 1; when the user comes back, onResume
	 * reloads the detail so the button reflects the new login.
	 */
	public void goLogin() {
		Intent intent = new Intent();
		intent.putExtra("forResult", true);
		intent.setClass(getApplicationContext(), LoginActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Hands only the activity id to the sign-up screen.
	 */
	public void goJoinActivity() {
		Intent intent = new Intent(getApplicationContext(),
				ActivitiesApplyDetailActivity.class);
		intent.putExtra("activityId", activityId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			if (vo != null) {
				showShare();
			}
			break;

		case R.id.activity_activities_details_apply:
			// Login is required only here, at tap time, not when the screen opens.
			if (FlyApplication.user_id.equals("")) {
				// 强制登录
				goLogin();
			} else {
				// 已经登录
				if (isJoin.equals("0")) {
					goJoinActivity();
				} else if (isJoin.equals("1")) {
					cancleJoin();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the static page URL from the server-supplied prefix, e.g. activityId "12" gives
	 * prefix + "staticHtml/activity/12/12_activityDetail.html", then shares it with the activity
	 * name, rule text and image.
	 */
	private void showShare() {
		String shareUrl = vo.getActivityPrefix() + "staticHtml/activity/"
				+ activityId + "/" + activityId + "_activityDetail.html";
		ShareUtils.showShare(this, shareUrl, R.drawable.app_icon,
				R.string.app_name, vo.getActivityName(), vo.getActivityRule(),
				vo.getImageUrl());
	}

}
