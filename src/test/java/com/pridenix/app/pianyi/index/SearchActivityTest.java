/*
 * Checks the search screen: a typed word opens the merchant list with it as extra q and is kept
 * for later, an empty word is refused with a toast, and both stored histories clear. The first
 * test starts the test server, sets location through system properties and FlyApplication statics,
 * and answers the pois request with two merchants built by poi, of which the list must show one.
 * The second test writes a record through LoanHistoryRecordOperation and a kept-words preference,
 * then drives the search box and the clear buttons. tearDown resets location after each test.
 */
package com.pridenix.app.pianyi.index;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.resetLocation;
import static com.pridenix.app.pianyi.ServerTestSupport.setText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.food.MerchantListActivity;
import com.pridenix.app.pianyi.searchServer.LoanHistoryRecordOperation;
import com.pridenix.app.pianyi.searchServer.LoanSearchHistoryRecordBean;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@After
	public void tearDown() throws Exception {
		resetLocation();
	}

	/**
	 * id serves as uid and autoid and shifts latitude by id thousandths, so id 1 sits at 39.901
	 * and id 2 at 39.902; name fills both title and extras.name.
	 */
	private static String poi(int id, String name) {
		return "{\"uid\":" + id + ",\"title\":\"" + name + "\",\"city\":\"北京市\",\"latitude\":" + (39.90 + id * 0.001)
				+ ",\"longitude\":116.40,\"extras\":{\"autoid\":" + id + ",\"name\":\"" + name
				+ "\",\"shopImageUrl\":\"\",\"level\":\"2\",\"provideServiceTakeout\":1,\"provideServiceOrder\":1,"
				+ "\"provideServiceDiscount\":1,\"industryClassifyId\":1}}";
	}

	@Test
	public void searchOpensTheMerchantListForTheWordAndKeepsIt() throws Exception {
		ServerTestSupport.server();
		// Location is given through these system properties; idling the main looper afterwards
		// runs any work they trigger before screens are built.
		System.setProperty("pianyi.location.lat", "39.90");
		System.setProperty("pianyi.location.lng", "116.40");
		System.setProperty("pianyi.location.city", "北京市");
		shadowOf(Looper.getMainLooper()).idle();
		FlyApplication.city = "北京";
		FlyApplication.cityId = "110100";
		answer("shoparea_getAreaAndShopArea", "{\"rescode\":\"0000\",\"hostShopareaList\":[],\"areaList\":[]}");
		answer("industryClassify_getIndustryClassifyList", "{\"rescode\":\"0000\",\"industryClassifyList\":[]}");
		// Two merchants are answered but the list must show one, the one whose title holds the
		// searched word.
		answer("pois", "[" + poi(1, "老王烧烤") + "," + poi(2, "小李火锅") + "]");

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		setText(search, R.id.activity_city_select_edit, "老王");
		search.findViewById(R.id.activity_city_select_search).performClick();
		// Starting the list also finishes the search screen.
		assertTrue(search.isFinishing());
		Intent next = next(search, MerchantListActivity.class);
		assertEquals("老王", next.getStringExtra("q"));
		final MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class, next).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.Food_list);
		// Rows arrive after setup, so the test waits for exactly one.
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("老王烧烤", ((CloudPoiInfo) rows.getAdapter().getItem(0)).title);

		// the word is kept: picked again it searches again
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		ListView history = (ListView) again.findViewById(R.id.activity_city_select_listview);
		// A new SearchActivity reads the saved word back as one history row; clicking it starts
		// the list again with the same q.
		assertEquals(1, history.getAdapter().getCount());
		shadowOf(history).performItemClick(0);
		assertEquals("老王", shadowOf(again).getNextStartedActivity().getStringExtra("q"));
	}

	@Test
	public void emptySearchIsRefusedAndBothHistoriesClear() throws Exception {
		LoanSearchHistoryRecordBean record = new LoanSearchHistoryRecordBean();
		record.setTitle("火锅");
		LoanHistoryRecordOperation records = new LoanHistoryRecordOperation(RuntimeEnvironment.getApplication());
		// This record feeds activity_search_list; the preference words set later feed
		// activity_city_select_listview instead.
		records.saveDataList(record);

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		// Search with the box untouched, so the word is empty.
		search.findViewById(R.id.activity_city_select_search).performClick();
		assertEquals("请输入您要搜索的内容!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// emptied input shows the stored searches; a tap puts one back into the box
		EditText edit = (EditText) search.findViewById(R.id.activity_city_select_edit);
		// Setting "x" first makes the following clear a real text change, which is what shows the
		// stored list.
		edit.setText("x");
		edit.setText("");
		ListView stored = (ListView) search.findViewById(R.id.activity_search_list);
		assertEquals(View.VISIBLE, stored.getVisibility());
		shadowOf(stored).performItemClick(0);
		assertEquals("火锅", edit.getText().toString());
		assertEquals(View.GONE, stored.getVisibility());

		edit.setText("");
		search.findViewById(R.id.activity_search_clear).performClick();
		assertEquals(View.GONE, stored.getVisibility());
		// After clearing, the store returns null rather than an empty list.
		assertNull(records.getContactinfoList());

		// the kept words clear too
		search.getSharedPreferences("cityname", 0).edit().putString("name", "北京市,烧烤").commit();
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		ListView kept = (ListView) again.findViewById(R.id.activity_city_select_listview);
		assertEquals(1, kept.getAdapter().getCount());
		again.findViewById(R.id.activity_city_select_clear).performClick();
		// After the clear button the list's adapter reports zero rows.
		assertEquals(0, kept.getAdapter().getCount());
	}
}
