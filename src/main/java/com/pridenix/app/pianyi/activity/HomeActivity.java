/*
 * Main screen that hosts four tab fragments in home_content and adapts the shared title bar to
 * whichever tab is shown. showTab hides the other fragments. It adds the target under tag
 * "tab"+index on first use or shows it again, then recolors the tab labels and calls initTitle. It
 * also records entrypage for the near and coupon tabs. onCreate picks up fragments the fragment
 * manager restored, by tag, so they are reused. Choosing a city rewrites FlyApplication's city
 * fields and rebuilds the city-dependent tabs. The message entry requires login and continues
 * after it through onActivityResult.
 */
package com.pridenix.app.pianyi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.coupon.MerchantListFragment;
import com.pridenix.app.pianyi.index.CitySelectActivity;
import com.pridenix.app.pianyi.index.IndexFragment;
import com.pridenix.app.pianyi.near.NearFragment;
import com.pridenix.app.pianyi.personCenter.MyMessageDetail;
import com.pridenix.app.pianyi.personCenter.PersonCenterFragment;
import com.pridenix.eatsaysolidsay.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面：标题栏（城市、扫一扫、商家/优惠切换、消息）和首页、附近、优惠、我的四个标签
 */
public class HomeActivity extends AbstractActivity implements View.OnClickListener {

	/** 选择城市的请求码 */
	private static final int REQUEST_CITY = 1;
	/** 查看消息前先登录的请求码 */
	private static final int REQUEST_MESSAGE_LOGIN = 2;
	/** 城市选择页面选中城市后的结果码，城市名在 "p"，城市 id 在 "cityId" */
	private static final int RESULT_CITY = 10;

	private static final int TAB_INDEX = 0;
	private static final int TAB_NEAR = 1;
	private static final int TAB_COUPON = 2;
	private static final int TAB_PERSON = 3;

	/**
	 * Indexed by the TAB_ constants. The coupon title is empty because that tab hides titleView
	 * and shows the store/coupon switch instead.
	 */
	private static final String[] TITLES = { "狠便宜", "附近", "", "我的" };

	/**
	 * 各标签页缓存的数据，页面重新创建时直接使用，不再请求
	 */
	public static Map<String, Object> sFragmentData = new HashMap<String, Object>();

	/** 商家列表的入口：1 附近，2 优惠 */
	public int entrypage;

	/** 标题栏左侧的城市 */
	public TextView mLeft;

	/** 优惠标签标题栏中的"商家"按钮 */
	public Button disCountLayoutStore;

	/** 优惠标签标题栏中的"优惠"按钮 */
	public Button disCountLayoutCounont;

	/** 我的标签标题栏中的消息图标和未读数 */
	public RelativeLayout title_but_right_numimage_rl;
	public ImageView bt_activity_home_person_center_image;
	public TextView title_but_right_numtext;

	private View discountLayout;
	private TextView[] tabs;
	private Fragment[] fragments = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first showTab call never returns early.
	 */
	private int currentTab = -1;
	/** 离开我的标签时是否显示着未读消息 */
	private boolean hasUnreadMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// The title bar gets no back button here. The right button gets a camera icon, and
		// initTitle shows it only on the home tab.
		templateButtonLeft.setVisibility(View.GONE);
		templateButtonRight.setImageResource(android.R.drawable.ic_menu_camera);

		mLeft = (TextView) findViewById(R.id.title_left_text);
		mLeft.setOnClickListener(this);
		setCityText();

		discountLayout = findViewById(R.id.title_discount_ll);
		disCountLayoutStore = (Button) findViewById(R.id.title_discount_store);
		disCountLayoutCounont = (Button) findViewById(R.id.title_discount_coupon);
		// 优惠标签一进入时只看有优惠的商家
		disCountLayoutStore.setBackgroundResource(R.drawable.meishi_title_btn4);
		disCountLayoutStore.setTextColor(Color.RED);
		disCountLayoutCounont.setBackgroundResource(R.drawable.meishi_title_btn2);
		disCountLayoutCounont.setTextColor(Color.WHITE);

		title_but_right_numimage_rl = (RelativeLayout) findViewById(R.id.title_but_right_numimage_rl);
		bt_activity_home_person_center_image = (ImageView) findViewById(R.id.bt_activity_home_person_center_image);
		title_but_right_numtext = (TextView) findViewById(R.id.title_but_right_numtext);
		title_but_right_numimage_rl.setOnClickListener(this);
		templateRightTextView.setText("消息");
		templateRightTextView.setOnClickListener(this);

		tabs = new TextView[] { (TextView) findViewById(R.id.home_tab_index),
				(TextView) findViewById(R.id.home_tab_near),
				(TextView) findViewById(R.id.home_tab_coupon),
				(TextView) findViewById(R.id.home_tab_person) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		for (int i = 0; i < fragments.length; i++) {
			// Looking fragments up by tag picks up the ones restored after recreation, so showTab
			// hides or shows them instead of adding duplicates.
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}

		showTab(TAB_INDEX);
	}

	/**
	 * 该键下是否已缓存数据
	 */
	public boolean hasData(String key) {
		return sFragmentData.get(key) != null;
	}

	/**
	 * 切换到第 tab 个标签，标签页第一次显示时创建
	 */
	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		// The badge state is saved when leaving the person tab because initTitle hides the badge
		// on the other tabs. Without this, returning to the person tab would lose it.
		if (currentTab == TAB_PERSON) {
			hasUnreadMessage = title_but_right_numimage_rl.getVisibility() == View.VISIBLE;
		}
		if (tab == TAB_NEAR) {
			entrypage = 1;
		} else if (tab == TAB_COUPON) {
			entrypage = 2;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != tab && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[tab] == null) {
			fragments[tab] = createFragment(tab);
			ft.add(R.id.home_content, fragments[tab], "tab" + tab);
		} else {
			ft.show(fragments[tab]);
		}
		ft.commit();
		currentTab = tab;

		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == tab ? Color.RED : Color.GRAY);
		}
		initTitle(tab);
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
		case TAB_NEAR:
			return new NearFragment();
		case TAB_COUPON:
			return new MerchantListFragment();
		case TAB_PERSON:
			return new PersonCenterFragment();
		default:
			return new IndexFragment();
		}
	}

	/**
	 * 标题栏：首页有扫一扫，优惠有商家/优惠切换，我的有消息，除我的之外左侧显示城市
	 */
	private void initTitle(int tab) {
		mLeft.setVisibility(tab == TAB_PERSON ? View.GONE : View.VISIBLE);
		templateButtonRight.setVisibility(tab == TAB_INDEX ? View.VISIBLE : View.GONE);
		discountLayout.setVisibility(tab == TAB_COUPON ? View.VISIBLE : View.GONE);
		titleView.setVisibility(tab == TAB_COUPON ? View.GONE : View.VISIBLE);
		titleView.setText(TITLES[tab]);
		if (tab == TAB_PERSON) {
			// Either the unread badge or the plain 消息 text is shown, never both, depending on what
			// was visible when the person tab was last left. The plain text is shown on the first
			// visit.
			title_but_right_numimage_rl.setVisibility(hasUnreadMessage ? View.VISIBLE : View.GONE);
			templateRightTextView.setVisibility(hasUnreadMessage ? View.GONE : View.VISIBLE);
		} else {
			title_but_right_numimage_rl.setVisibility(View.GONE);
			templateRightTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 城市名超过三个字时只显示前三个字
	 */
	private void setCityText() {
		// The check counts chars; for example, "呼和浩特" is shown as "呼和浩...".
		if (FlyApplication.city.length() > 3) {
			mLeft.setText(FlyApplication.city.subSequence(0, 3) + "...");
		} else {
			mLeft.setText(FlyApplication.city);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			startActivityForResult(new Intent(this, CitySelectActivity.class)
					.putExtra("name", FlyApplication.city), REQUEST_CITY);
			break;
		case R.id.title_right_text:
		// Both the text and the badge open the message list, going through goLogin first when
		// hasLogin is false.
		case R.id.title_but_right_numimage_rl:
			if (hasLogin()) {
				startActivity(new Intent(this, MyMessageDetail.class));
			} else {
				goLogin(REQUEST_MESSAGE_LOGIN);
			}
			break;
		case R.id.home_tab_index:
			showTab(TAB_INDEX);
			break;
		case R.id.home_tab_near:
			showTab(TAB_NEAR);
			break;
		case R.id.home_tab_coupon:
			showTab(TAB_COUPON);
			break;
		case R.id.home_tab_person:
			showTab(TAB_PERSON);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom RESULT_CITY code carries the "p" and "cityId" extras read here.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY) {
			changeCity(data.getStringExtra("p"), data.getStringExtra("cityId"));
		} else if (requestCode == REQUEST_MESSAGE_LOGIN && resultCode == RESULT_OK) {
			startActivity(new Intent(this, MyMessageDetail.class));
		}
	}

	/**
	 * 换成选中的城市。不是定位到的城市时商家按整个城市搜索；附近和优惠标签页按新城市重新创建
	 */
	private void changeCity(String city, String cityId) {
		FlyApplication.city = city;
		FlyApplication.cityId = cityId;
		// isChangeCity is true when the located city name does not contain the chosen name; for
		// example, locCity "北京市" with city "北京" gives false.
		FlyApplication.isChangeCity = !FlyApplication.locCity.contains(city);
		setCityText();

		int tab = currentTab;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only the near (1) and coupon (2) tabs are removed and cleared from the array; the home
		// and person fragments stay.
		for (int i = TAB_NEAR; i <= TAB_COUPON; i++) {
			if (fragments[i] != null) {
				ft.remove(fragments[i]);
				fragments[i] = null;
			}
		}
		ft.commit();
		// Resetting currentTab to -1 stops showTab from returning early, so the visible tab is
		// rebuilt at once. If another tab is showing, the removed ones are rebuilt when next
		// opened.
		if (tab == TAB_NEAR || tab == TAB_COUPON) {
			currentTab = -1;
			showTab(tab);
		}
	}
}
