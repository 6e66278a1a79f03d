/*
 * Robolectric tests for a merchant's comment features, run against canned server replies. The
 * comment block on the details screen opens the comment list and its image preview, and list rows
 * recycle their image slots. Empty and failing lists show their states, and publishing sends the
 * comment before its photo. Each test sets replies with answer by endpoint name, opens screens
 * with follow after a click or directly from an Intent carrying merchant or owner id "7", and
 * waits with waitUntil because replies arrive asynchronously. lastRequest returns the last body
 * sent to an endpoint, so tests can check the ids that screens forward.
 */
package com.pridenix.app.pianyi.comment;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantCommentTest {

	@Before
	public void setUp() throws Exception {
		// The shared test server is fetched first; the answer and lastRequest calls that follow
		// work against it.
		ServerTestSupport.server();
		// Static login and picked-photo state is reset here and again in tearDown, so each test
		// starts logged out with no photos chosen; tests that need a user set user_id themselves.
		FlyApplication.user_id = "";
		FlyApplication.mCheckPhoto.clear();
		// These are the three replies every details screen needs: its info (whose address
		// openDetails waits for), goods and video lengths of zero, and an empty coupon list.
		answer("owner_queryBusinessInfo", "{\"rescode\":\"0000\",\"name\":\"老王烧烤\",\"address\":\"东街 1 号\","
				+ "\"commentContent\":\"好吃\",\"customerName\":\"小李\",\"icon\":\"\"}");
		answer("owner_getGoodsAndVidel", "{\"rescode\":\"0000\",\"channelLong\":\"0\",\"videoLong\":\"0\"}");
		answer("couponApp_getMerchantCouponApp", "{\"rescode\":\"0000\",\"totalNum\":\"0\",\"couponList\":[]}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		FlyApplication.mCheckPhoto.clear();
	}

	@Test
	public void detailsCommentBlockOpensListAndImagePreview() throws Exception {
		// One comment with two images, so only the row's first two image slots are filled.
		answer("ownerComment_getOwnerCommentByOwner", "{\"rescode\":\"0000\",\"total\":\"1\",\"ownerCommentList\":["
				+ "{\"commentContent\":\"羊肉串很香\",\"customerName\":\"小李\",\"commentTime\":\"2015-03-03\",\"icon\":\"\","
				+ "\"imageList\":[{\"imageName\":\"a0\",\"imageUrl\":\"\"},{\"imageName\":\"a1\",\"imageUrl\":\"\"}]}]}");
		MerchantDetailsActivity details = openDetails();
		details.findViewById(R.id.foodContentSay).performClick();
		// Clicking the comment block must lead to the list screen; merchant id 7 reaches it as
		// ownerId, as the request check below shows.
		final MerchantCommentListActivity list = follow(details, MerchantCommentListActivity.class);
		waitUntil(() -> screenText(list).contains("羊肉串很香") && screenText(list).contains("2015-03-03"));
		assertTrue(lastRequest("ownerComment_getOwnerCommentByOwner").contains("\"ownerId\":\"7\""));

		ListView lv = (ListView) list.findViewById(R.id.activity_merchant_comment_list_listview);
		// Clicking the second image of row 0 opens the preview at index 1, so the pager holds 2
		// pages and starts on the second, not the first.
		lv.getChildAt(0).findViewById(R.id.second_image).performClick();
		CommentImagePreViewActivity pre = follow(list, CommentImagePreViewActivity.class);
		ViewPager pager = (ViewPager) pre.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void reusedRowHidesImageSlotsTheNextCommentLacks() throws Exception {
		// Two comments, the first with four images and the second with one, so reusing the first
		// row for the second must hide three slots.
		answer("ownerComment_getOwnerCommentByOwner", "{\"rescode\":\"0000\",\"total\":\"2\",\"ownerCommentList\":["
				+ "{\"commentContent\":\"四张图\",\"customerName\":\"小李\",\"commentTime\":\"2015-03-03\",\"icon\":\"\","
				+ "\"imageList\":[{\"imageUrl\":\"\"},{\"imageUrl\":\"\"},{\"imageUrl\":\"\"},{\"imageUrl\":\"\"}]},"
				+ "{\"commentContent\":\"一张图\",\"customerName\":\"小王\",\"commentTime\":\"2015-03-04\",\"icon\":\"\","
				+ "\"imageList\":[{\"imageUrl\":\"\"}]}]}");
		final MerchantCommentListActivity list = Robolectric.buildActivity(MerchantCommentListActivity.class,
				new Intent().putExtra("ownerId", "7")).setup().get();
		waitUntil(() -> screenText(list).contains("四张图"));
		ListView lv = (ListView) list.findViewById(R.id.activity_merchant_comment_list_listview);
		// Row 0's view is passed as convertView for position 1, which forces the adapter to rebind
		// a row that showed four images; slots two to four must end up hidden, not left showing
		// the old pictures.
		View row = lv.getAdapter().getView(1, lv.getChildAt(0), lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.first_image).getVisibility());
		assertTrue(row.findViewById(R.id.second_image).getVisibility() != View.VISIBLE);
		assertTrue(row.findViewById(R.id.third_image).getVisibility() != View.VISIBLE);
		assertTrue(row.findViewById(R.id.forth_image).getVisibility() != View.VISIBLE);
	}

	@Test
	public void commentListEmptyAndErrorStates() throws Exception {
		Intent intent = new Intent().putExtra("ownerId", "7");
		// An empty list with total 0 must show the noContent view and remove the pull list from
		// layout (GONE, not just empty).
		answer("ownerComment_getOwnerCommentByOwner", "{\"rescode\":\"0000\",\"total\":\"0\",\"ownerCommentList\":[]}");
		final MerchantCommentListActivity empty = Robolectric.buildActivity(MerchantCommentListActivity.class, intent)
				.setup().get();
		waitUntil(() -> empty.findViewById(R.id.noContent).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.activity_merchant_comment_list_pull).getVisibility());

		// With a non-0000 rescode the list shows the server's resdesc as a toast; the same intent
		// is reused and the built activity is not kept.
		answer("ownerComment_getOwnerCommentByOwner", "{\"rescode\":\"9001\",\"resdesc\":\"商家不存在\"}");
		Robolectric.buildActivity(MerchantCommentListActivity.class, intent).setup();
		waitUntil(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void publishWithAlbumPhotoSendsCommentThenImage() throws Exception {
		// Registers Media under the "media" authority, which MediaStore image URIs use, so the
		// album screens read their one photo from it.
		Robolectric.setupContentProvider(Media.class, "media");
		// Logged in, so the publish link opens the publish screen directly instead of the login
		// screen.
		FlyApplication.user_id = "11";
		// The comment save answers ownerCommentId 77, which the later image upload must carry.
		answer("ownerComment_saveOwnerCommentByCustomerId",
				"{\"rescode\":\"0000\",\"resdesc\":\"发表成功\",\"ownerCommentId\":\"77\"}");
		answer("imageComment_saveCommentImage", "{\"rescode\":\"0000\"}");
		MerchantDetailsActivity details = openDetails();
		details.findViewById(R.id.ll_publish_merchant_comment).performClick();
		// The intent is captured rather than followed, so its merchantId can be checked before the
		// screen is built by hand.
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals("7", intent.getStringExtra("merchantId"));
		final PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, intent)
				.setup().get();
		GridView grid = (GridView) publish.findViewById(R.id.noScrollgridview);
		// Clicking cell 0 of the empty photo grid shows a popup whose album button starts the
		// directory screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PopupWindow pop = shadowOf(publish.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.album).performClick();

		Intent dirIntent = shadowOf(publish).getNextStartedActivity();
		// The directory list shows the single bucket "相机" served by Media.
		ImageDirActivity dir = Robolectric.buildActivity(ImageDirActivity.class, dirIntent).setup().get();
		assertTrue(screenText(dir).contains("相机"));
		ListView dirs = (ListView) dir.findViewById(R.id.image_dir_list);
		dirs.performItemClick(dirs.getChildAt(0), 0, 0);
		Intent imgIntent = shadowOf(dir).getNextStartedActivity();
		final ImageActivity images = Robolectric.buildActivity(ImageActivity.class, imgIntent).setup().get();
		final GridView all = (GridView) images.findViewById(R.id.grid_all);
		// The image grid fills asynchronously, so the test waits for an adapter and at least one
		// child before picking the first photo.
		waitUntil(() -> all.getAdapter() != null && all.getChildCount() > 0);
		all.performItemClick(all.getChildAt(0), 0, 0);
		images.templateButtonRight.performClick();
		// Results are not passed between these hand-built activities, so each result is handed
		// back explicitly, innermost first: image picker to directory, then directory to publish.
		shadowOf(dir).receiveResult(imgIntent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		shadowOf(publish).receiveResult(dirIntent, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
		// After one photo is chosen the grid holds 2 cells.
		assertEquals(2, grid.getAdapter().getCount());

		// Clicking the chosen photo now opens the preview, whose counter reads "1 / 1" for the
		// single photo.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent preIntent = shadowOf(publish).getNextStartedActivity();
		PreViewActivity pre = Robolectric.buildActivity(PreViewActivity.class, preIntent).setup().get();
		assertTrue(screenText(pre).contains("1 / 1"));

		EditText et = (EditText) publish.findViewById(R.id.activity_publish_comment_editText);
		// This text is 18 characters, above the minimum that the short-text test exposes.
		et.setText("羊肉串很香，炭火也旺，下次还来吃烤串");
		publish.templateRightTextView.performClick();
		// Waiting on the image request covers both saves, because the image upload needs the
		// ownerCommentId from the comment reply.
		waitUntil(() -> lastRequest("imageComment_saveCommentImage") != null);
		assertTrue(lastRequest("ownerComment_saveOwnerCommentByCustomerId").contains("\"ownerId\":\"7\""));
		String image = lastRequest("imageComment_saveCommentImage");
		assertTrue(image, image.contains("\"ownerCommentId\":\"77\"") && image.contains("\"imageName\":\"a0\""));
		// On success the publish screen finishes.
		assertTrue(publish.isFinishing());
	}

	@Test
	public void publishNeedsLoginRefusesShortTextAndShowsFailure() throws Exception {
		MerchantDetailsActivity details = openDetails();
		details.findViewById(R.id.ll_publish_merchant_comment).performClick();
		// Without a login, the publish link starts LoginActivity; setting user_id and returning
		// RESULT_OK to details then starts the publish screen.
		Intent login = next(details, LoginActivity.class);
		FlyApplication.user_id = "11";
		shadowOf(details).receiveResult(login, Activity.RESULT_OK, null);
		final PublishCommentActivity publish = follow(details, PublishCommentActivity.class);
		// The send button stays unclickable while the text is empty and while it is too short.
		assertFalse(publish.templateRightTextView.isClickable());
		EditText et = (EditText) publish.findViewById(R.id.activity_publish_comment_editText);
		et.setText("羊肉串很香");
		assertFalse(publish.templateRightTextView.isClickable());
		// Five characters leave 10 missing, so the counter implies a 15-character minimum; the
		// 18-character text below meets it and enables the button.
		assertTrue(screenText(publish).contains("亲,还差10个字哦!"));

		// A failing save shows a fixed retry message rather than the resdesc, and the publish
		// screen stays open.
		answer("ownerComment_saveOwnerCommentByCustomerId", "{\"rescode\":\"9999\",\"resdesc\":\"系统繁忙\"}");
		et.setText("羊肉串很香，炭火也旺，下次还来吃烤串");
		assertTrue(publish.templateRightTextView.isClickable());
		publish.templateRightTextView.performClick();
		waitUntil(() -> "发表评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(publish.isFinishing());
	}

	/**
	 * Builds details for merchant 7 and waits for the answered address, so callers start from a
	 * loaded screen.
	 */
	private MerchantDetailsActivity openDetails() throws Exception {
		Intent intent = new Intent().putExtra("merchantId", "7");
		final MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, intent)
				.setup().get();
		waitUntil(() -> screenText(details).contains("东街 1 号"));
		return details;
	}

	/** The device's image store with one photo in one album. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		/**
		 * Only the external images URI gets data: one row whose cells are filled by column name.
		 * For example, projection {"_id","_data"} gives {"1", absolute path of
		 * stubs/data/images/hot2.png}. Any other URI gets an empty cursor with the requested
		 * columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return new MatrixCursor(projection);
			}
			// A null projection means all columns, so four are supplied and the row still has an
			// id, a bucket and a path.
			String[] cols = projection != null ? projection : new String[] { "_id", "bucket_id", "bucket_display_name", "_data" };
			MatrixCursor c = new MatrixCursor(cols);
			Object[] row = new Object[cols.length];
			for (int i = 0; i < cols.length; i++) {
				// Any column other than the three named ones gets the image path, so the file path
				// is returned whatever name the data column is asked under.
				row[i] = "_id".equals(cols[i]) ? "1" : "bucket_id".equals(cols[i]) ? "b1"
						: "bucket_display_name".equals(cols[i]) ? "相机" : new File("stubs/data/images/hot2.png").getAbsolutePath();
			}
			c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The write operations change nothing: insert returns null, and delete and update report 0
		 * rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
