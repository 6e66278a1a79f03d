/*
 * Robolectric test of OtherPersonCenterActivity, which shows another customer's profile for the
 * customerId in its intent. The test caches the avatar files first, then checks the name, counts,
 * sex icon and head image. It then follows the favourites and comments buttons, each of which must
 * pass the viewed customer's id on as user_id.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.util.bitmapUtil.BitmapUtiles;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: another user's page, as a comment or sign-up list opens it. */
@RunWith(RobolectricTestRunner.class)
public class OtherPersonCenterActivityTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answer("customer_getCustomerInfoById", "{\"rescode\":\"0000\",\"custNikename\":\"老王\","
				+ "\"custPhone\":\"13900000000\",\"sex\":0,\"icon\":\"wang.png\",\"collectionCounts\":4,"
				+ "\"commentCounts\":5}");
		answer("collect_getCollectinoByCustomer", "{\"rescode\":\"0000\",\"count\":1,\"collentionList\":["
				+ "{\"collectinoId\":\"c1\",\"ownerId\":\"21\",\"ownerName\":\"老王烧烤\",\"level\":3}]}");
		// The session user, 7, differs from the viewed customer, 9, so checking requests and
		// extras for 9 proves the screen uses the intent's id and not the session's.
		FlyApplication.user_id = "7";
	}

	@After
	public void tearDown() throws Exception {
		waitForTasks();
		FlyApplication.user_id = "";
	}

	@Test
	public void showsTheUserFromTheCachedAvatarAndOpensTheirFavourites() throws Exception {
		// an earlier visit cached the blurred avatar under the icon's name and the sharp one under "background" + name
		Bitmap avatar = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Both files must exist before the activity is built, so the head image can be set from
		// them.
		BitmapUtiles.saveBitmap("wang.png", avatar);
		BitmapUtiles.saveBitmap("backgroundwang.png", avatar);

		Intent intent = new Intent().putExtra("customerId", "9").putExtra("ucenterId", "90");
		final OtherPersonCenterActivity other = Robolectric.buildActivity(OtherPersonCenterActivity.class, intent)
				.setup().get();
		waitUntil(() -> screenText(other).contains("老王"));
		String text = screenText(other);
		// The collection and comment counts from the answer, 4 and 5, each appear in parentheses.
		assertTrue(text, text.contains("Ta的信息") && text.contains("(4)") && text.contains("(5)"));
		assertTrue(lastRequest("customer_getCustomerInfoById").contains("\"customerId\":\"9\""));
		ImageView sex = (ImageView) other.findViewById(R.id.personcenter_otherperson_imagedesc);
		// getCreatedFromResId reports which drawable resource made the image, and sex 0 in the
		// answer must give the male icon.
		assertEquals(R.drawable.personalhome_ico_male, shadowOf(sex.getDrawable()).getCreatedFromResId());
		ImageView head = (ImageView) other.findViewById(R.id.personcenter_otherperson_imagehead);
		// A bitmap in the head view shows that the cached file was read.
		assertNotNull(((BitmapDrawable) head.getDrawable()).getBitmap());

		other.findViewById(R.id.bt_otherperson_favorites).performClick();
		Intent favourites = next(other, MyFavorites.class);
		assertEquals("9", favourites.getStringExtra("user_id"));
		// Robolectric only records the started intent, so the favourites screen is built from it
		// by hand to check what it loads and shows.
		final MyFavorites list = Robolectric.buildActivity(MyFavorites.class, favourites).setup().get();
		waitUntil(() -> screenText(list).contains("老王烧烤"));
		// When opened with another user's id, the list shows the other-person title and asks for
		// that user's collection.
		assertTrue(screenText(list).contains("ta的收藏"));
		assertTrue(lastRequest("collect_getCollectinoByCustomer").contains("\"customerId\":\"9\""));

		other.findViewById(R.id.bt_otherperson_comments).performClick();
		// The comments button must pass on the same viewed id.
		assertEquals("9", next(other, MyComment.class).getStringExtra("user_id"));
	}
}
