/*
 * Starts the home screen against the local test server with canned replies for the promotion
 * images and the hot ads. It checks that the title and the three tabs render at once, and that the
 * hot ad title appears once its reply has been handled.
 */
package com.pridenix.app.pianyi.activity;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pridenix.app.pianyi.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answer("activityp_queryActivityPromotionIMG",
				"{\"rescode\":\"0000\",\"content\":[{\"activityId\":\"1\",\"imageName\":\"a\",\"imageUrl\":\"\"}]}");
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":[{\"adId\":\"1\",\"adType\":2,"
				+ "\"adTitle\":\"老王烧烤\",\"adDesc\":\"人均 30 元\",\"adContent\":\"7\",\"adUrl\":\"\"}]}");
	}

	@Test
	public void launcherShowsTitleTabsAndHomeData() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNotNull(FlyApplication.context);
		String text = screenText(home);
		assertTrue(text, text.contains("狠便宜"));
		assertTrue(text, text.contains("首页") && text.contains("附近") && text.contains("我的"));
		// The ad title only arrives through the hot ad reply, so the test polls the screen text
		// instead of reading it once.
		waitUntil(() -> screenText(home).contains("老王烧烤"));
	}
}
