/*
 * Shows a coupon detail screen: init sets the title and binds the image, text and button views
 * from the layout, and each of the three clickable views answers with a short toast. The share
 * button gets its click listener only when isoverdue is false and is greyed out otherwise. getData
 * is called after init and leaves the views as the layout defines them.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.widget.MyPersonCenterButton;
import com.pridenix.eatsaysolidsay.R;

/**
 * 优惠券详情UI
 */
public class MyCouponDetail extends AbstractActivity implements View.OnClickListener {
	/** 优惠券图片 */
	private ImageView personcenter_mycoupondetail_couponimage;
	/** 优惠券座机拨打 */
	private ImageView personcenter_mycoupondetail_couponcall;
	/** 优惠券二维码 */
	private ImageView personcenter_mycoupondetail_scanimage;
	/** 优惠券状态 */
	private TextView personcenter_mycoupondetail_couponstate;
	/** 优惠券密码 */
	private TextView personcenter_mycoupondetail_couponpsd;
	/** 优惠券日期 */
	private TextView personcenter_mycoupondetail_coupondata;
	/** 优惠券商店 */
	private TextView personcenter_mycoupondetail_couponstore;
	/** 优惠券地址 */
	private TextView personcenter_mycoupondetail_couponaddress;
	/** 优惠券查看全部分店 */
	private MyPersonCenterButton personcenter_mycoupondetail_couponstoredetail;
	/** 优惠券分享 */
	private Button personcenter_mycoupondetail_share;
	/** 判断优惠券是否过期 */
	private boolean isoverdue = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personcenter_mycoupondetail);

		init();

		getData();
	}

	/**
	 * Must run after setContentView, since every lookup here reads the layout that call inflates.
	 */
	private void init() {
		// 初始化title
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("优惠券");
		templateRightTextView.setVisibility(View.GONE);
		// 初始化图片，文字
		personcenter_mycoupondetail_couponimage = (ImageView) findViewById(R.id.personcenter_mycoupondetail_couponimage);
		personcenter_mycoupondetail_scanimage = (ImageView) findViewById(R.id.personcenter_mycoupondetail_scanimage);
		personcenter_mycoupondetail_couponcall = (ImageView) findViewById(R.id.personcenter_mycoupondetail_couponcall);
		personcenter_mycoupondetail_couponcall.setOnClickListener(this);
		personcenter_mycoupondetail_couponstate = (TextView) findViewById(R.id.personcenter_mycoupondetail_couponstate);
		personcenter_mycoupondetail_couponpsd = (TextView) findViewById(R.id.personcenter_mycoupondetail_couponpsd);
		personcenter_mycoupondetail_coupondata = (TextView) findViewById(R.id.personcenter_mycoupondetail_coupondata);
		personcenter_mycoupondetail_couponstore = (TextView) findViewById(R.id.personcenter_mycoupondetail_couponstore);
		personcenter_mycoupondetail_couponaddress = (TextView) findViewById(R.id.personcenter_mycoupondetail_couponaddress);
		// 初始化xml里的button
		personcenter_mycoupondetail_couponstoredetail = (MyPersonCenterButton) findViewById(R.id.personcenter_mycoupondetail_couponstoredetail);
		personcenter_mycoupondetail_share = (Button) findViewById(R.id.personcenter_mycoupondetail_share);
		// 根据是否过期判断是否使用分享选项
		if (isoverdue) {
			personcenter_mycoupondetail_share.setBackgroundResource(R.drawable.mycoupon_function_btn_gray_selected);
		} else {
			// In the greyed-out branch no listener is set, so clicks on share never reach onClick.
			personcenter_mycoupondetail_share.setOnClickListener(this);
		}
		personcenter_mycoupondetail_couponstoredetail.setOnClickListener(this);
		// The store button's label is fixed text here rather than taken from any coupon data.
		personcenter_mycoupondetail_couponstoredetail.setTitleName("查看全部五家分店");
	}

	private void getData() {
	}

	@Override
	public void onClick(View v) {
		// Share and store detail show the same toast text, so only the call icon's message tells
		// the cases apart on screen.
		switch (v.getId()) {
		// 分享
		case R.id.personcenter_mycoupondetail_share:
			Toast.makeText(getApplicationContext(), "点击了", Toast.LENGTH_SHORT).show();
			break;
		// 商家座机
		case R.id.personcenter_mycoupondetail_couponcall:
			Toast.makeText(getApplicationContext(), "打电话了", Toast.LENGTH_SHORT).show();
			break;
		// 查看全部五家分店
		case R.id.personcenter_mycoupondetail_couponstoredetail:
			Toast.makeText(getApplicationContext(), "点击了", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
