/*
 * Checks the city picker opened from the home title's left text: its letter-grouped city list,
 * letter bar, search box, hot cities and GPS row, and how a picked city flows back to HomeActivity
 * and the static FlyApplication fields. setUp resets static state and gives canned answers for the
 * home, city list, area, classify and pois requests; tearDown restores location. Each test builds
 * HomeActivity, waits for its hot and image data, opens the picker through openPicker and asserts
 * on the result code and extras the picker sets.
 */
package com.pridenix.app.pianyi.index;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.index.klistview.KListView;
import com.pridenix.app.pianyi.near.NearFragment;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		HomeActivity.sFragmentData.clear();
		// An empty located city makes home use its default city and the picker report no GPS city;
		// the third test sets a value before building home.
		FlyApplication.locCity = "";
		FlyApplication.isChangeCity = false;
		answerEmptyHome();
		// The only hot city: the grid test expects exactly this one entry with this id.
		answer("area_getCityList", "{\"rescode\":\"0000\",\"data\":[{\"cityId\":\"500100\",\"city\":\"重庆\"}]}");
		answer("shoparea_getAreaAndShopArea", "{\"rescode\":\"0000\",\"areaList\":[],\"hostShopareaList\":[]}");
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"0000\",\"industryClassifyList\":[]}");
		answer("pois", "[]");
	}

	@After
	public void tearDown() throws Exception {
		resetLocation();
	}

	/**
	 * The picker is started for a result from home; the first test later takes home's next
	 * started-for-result Intent to hand the result back.
	 */
	private CitySelectActivity openPicker(HomeActivity home) {
		home.findViewById(R.id.title_left_text).performClick();
		return follow(home, CitySelectActivity.class);
	}

	private ListView cityList(CitySelectActivity picker) {
		// KListView holds the city ListView as child 0 and the letter bar as child 1.
		return (ListView) ((KListView) picker.findViewById(R.id.klistview)).getChildAt(0);
	}

	/**
	 * Returns the adapter position, header rows skipped, of the first item whose NameValuePair
	 * value equals text; letter rows and city rows are both NameValuePair items, so it finds
	 * either kind. No match throws AssertionError naming the missing text.
	 */
	private int row(ListView list, String text) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			if (text.equals(((org.apache.http.NameValuePair) list.getItemAtPosition(i)).getValue())) {
				return i;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	@Test
	public void pickedCityComesBackToHomeAndTheTabsUseIt() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> home.hasData(IndexFragment.INDEX_HOT) && home.hasData(IndexFragment.INDEX_IMAGE));
		// 没有定位时首页用默认城市
		assertEquals("朔州", home.mLeft.getText().toString());

		CitySelectActivity picker = openPicker(home);
		assertTrue(screenText(picker).contains("当前城市—朔州"));
		assertTrue(screenText(picker).contains("未获取到当前城市"));
		ListView list = cityList(picker);
		// 字母分组：B 组在 C 组前，城市在其字母下
		int b = row(list, "B");
		assertEquals(b + 1, row(list, "北京"));
		assertTrue(row(list, "C") < row(list, "成都"));
		// 多音字打头的城市按其简拼归组：重庆、长沙在 C 组
		assertEquals(row(list, "成都") + 1, row(list, "重庆"));
		assertEquals(row(list, "重庆") + 1, row(list, "长沙"));
		// 右侧字母条跳到该字母的分组
		KListView index = (KListView) picker.findViewById(R.id.klistview);
		ListView letters = (ListView) index.getChildAt(1);
		// Letters are taken to share the bar's height evenly, so y = letterHeight * 9 + 1 lands
		// just inside the tenth letter row, which the assertion expects to scroll the list to the
		// H group.
		int letterHeight = index.getHeight() / letters.getCount();
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterHeight * 9 + 1, 0));
		// Idling the main looper runs any work posted by the touch before the first visible
		// position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(row(list, "H"), list.getFirstVisiblePosition());
		// 字母行不是城市
		list.performItemClick(null, b, b);
		assertFalse(picker.isFinishing());

		list.performItemClick(null, row(list, "杭州"), 0);
		ShadowActivity picked = shadowOf(picker);
		assertTrue(picker.isFinishing());
		// 10 is the result code the picker sets for a chosen city, and the same code is passed to
		// home's receiveResult below.
		assertEquals(10, picked.getResultCode());
		Intent data = picked.getResultIntent();
		assertEquals("杭州", data.getStringExtra("p"));
		assertEquals("330100", data.getStringExtra("cityId"));

		// Robolectric does not deliver results itself, so the picker's Intent is handed to home by
		// hand, matched to the Intent home started for result.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 10, data);
		assertEquals("杭州", home.mLeft.getText().toString());
		assertEquals("330100", FlyApplication.cityId);
		assertTrue(FlyApplication.isChangeCity);
		// 附近标签按新城市请求
		home.findViewById(R.id.home_tab_near).performClick();
		// lastRequest is checked for null first because there is none until the near tab has sent
		// that request.
		waitUntil(() -> lastRequest("shoparea_getAreaAndShopArea") != null
				&& lastRequest("shoparea_getAreaAndShopArea").contains("330100"));
		waitUntil(() -> home.hasData(NearFragment.NEAR_MENU) && home.hasData(NearFragment.NEAR_FOOD_LOCATION));
	}

	@Test
	public void searchBoxHotCitiesAndGpsRow() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> home.hasData(IndexFragment.INDEX_HOT) && home.hasData(IndexFragment.INDEX_IMAGE));
		CitySelectActivity picker = openPicker(home);

		// 拼音首字母和汉字都能搜索
		final AutoCompleteTextView search = (AutoCompleteTextView) picker.findViewById(R.id.searchCity);
		search.setText("x");
		// Search by pinyin initial: "x" must match exactly two cities, in this order.
		waitUntil(() -> search.getAdapter().getCount() == 2);
		assertEquals("西安", search.getAdapter().getItem(0));
		assertEquals("厦门", search.getAdapter().getItem(1));
		search.setText("上");
		waitUntil(() -> search.getAdapter().getCount() == 1 && "上海".equals(search.getAdapter().getItem(0)));
		// Calls the listener directly at position 0, the only suggestion left.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals(10, shadowOf(picker).getResultCode());
		assertEquals("310100", shadowOf(picker).getResultIntent().getStringExtra("cityId"));

		// 热门城市来自服务器
		picker = openPicker(home);
		final GridView hot = (GridView) picker.findViewById(R.id.city_gridview);
		waitUntil(() -> hot.getAdapter().getCount() == 1);
		hot.performItemClick(null, 0, 0);
		assertEquals("重庆", shadowOf(picker).getResultIntent().getStringExtra("p"));
		assertEquals("500100", shadowOf(picker).getResultIntent().getStringExtra("cityId"));

		// 没有定位时点定位行只提示；定位到的城市去掉"市"后返回其 id
		picker = openPicker(home);
		picker.findViewById(R.id.location_layout).performClick();
		// With no located city the GPS row only shows a toast and the picker stays open.
		assertEquals("未定位到当前城市", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// The located city is set before the next openPicker; the trailing 市 is dropped both in
		// the row text and in the returned name.
		FlyApplication.locCity = "南京市";
		picker = openPicker(home);
		assertTrue(screenText(picker).contains("南京   GPS定位"));
		picker.findViewById(R.id.location_layout).performClick();
		assertEquals("南京", shadowOf(picker).getResultIntent().getStringExtra("p"));
		assertEquals("320100", shadowOf(picker).getResultIntent().getStringExtra("cityId"));
	}

	@Test
	public void locatedCityNamesTheHomeCity() throws Exception {
		// Coordinates and located city are set before HomeActivity is built, so home names the
		// located city, 市 dropped, and sets its id without any picker.
		FlyApplication.latitude = 30.2;
		FlyApplication.longitude = 120.1;
		FlyApplication.locCity = "杭州市";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> home.hasData(IndexFragment.INDEX_HOT) && home.hasData(IndexFragment.INDEX_IMAGE));
		assertEquals("杭州", home.mLeft.getText().toString());
		assertEquals("330100", FlyApplication.cityId);
	}
}
