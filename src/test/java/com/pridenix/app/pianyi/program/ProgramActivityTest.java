/*
 * Robolectric tests of the program section: the program list in ProgramActivity, the
 * year-and-month video grid in VideoListActivity, and VideoDetailsActivity with its merchants,
 * description and comments tabs and its player. They also cover FullScreenVideoActivity and
 * PublishVideoCommentActivity. setUp gives each service one canned answer, and tests replace
 * single answers to reach empty, refused or failed cases. The player lives in the static
 * FlyApplication.mediaPlayer, shared by the details and full-screen screens, so tearDown releases
 * it.
 */
package com.pridenix.app.pianyi.program;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.server;
import static com.pridenix.app.pianyi.ServerTestSupport.touch;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.activity.LoginActivity;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

	@Before
	public void setUp() throws Exception {
		server();
		// Tests start as guests; those that need a logged-in user set user_id themselves.
		FlyApplication.user_id = "";
		HomeActivity.sFragmentData.clear();
		answerEmptyHome();
		answer("program_getProgramByCityid", "{\"rescode\":\"0000\",\"jsonArray\":[{\"programId\":\"3\","
				+ "\"programName\":\"美食大搜索节目\",\"imageUrl\":\"\",\"updateTime\":\"2015-03-01\"}]}");
		// "year" lists the years, and each year's own key lists its months. The first request is
		// for month 2, the last of "1,2" under the later year. Picking the earlier year asks for
		// its only month, 12.
		answer("video_getVideoDateScope", "{\"rescode\":\"0000\",\"year\":\"2014,2015\",\"2014\":\"12\",\"2015\":\"1,2\"}");
		answer("video_getVideoListByDateScope", "{\"rescode\":\"0000\",\"videoList\":[{\"videoId\":\"9\",\"videoImageUrl\":\"\","
				+ "\"updateTime\":\"2015-02-03\",\"praiseId\":\"\",\"praiseNum\":\"7\",\"praiseState\":\"0\"}]}");
		// This videoUrl becomes the player's data source, which the playing steps compare against.
		answer("video_getVideoDetail", "{\"rescode\":\"0000\",\"videoName\":\"第一期\",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");
		answer("video_getVideoDesc", "{\"rescode\":\"0000\",\"videoDesc\":\"本期走进老王烧烤\"}");
		answer("video_getOwnerByVideoList", "{\"rescode\":\"0000\",\"ownerList\":[{\"ownerId\":\"5\",\"ownerName\":\"老王烧烤\","
				+ "\"ownerDesc\":\"炭火\",\"address\":\"一路1号\",\"perConsumption\":\"30\",\"shopImageUrl\":\"\",\"level\":\"3\"}]}");
		// createTime is shown cut to month-day and hour:minute, as checked once the comments tab
		// is open.
		answer("videoComment_getVideoCommentByCustomerId", "{\"rescode\":\"0000\",\"videoCommentList\":[{\"customerId\":\"8\","
				+ "\"ucenterId\":\"u8\",\"praiseId\":\"\",\"videoCommentId\":\"77\",\"commentConter\":\"拍得不错\",\"counts\":\"1\","
				+ "\"createTime\":\"2015-02-03 10:20:30\",\"custNikename\":\"小王\",\"icon\":\"\",\"praiseState\":\"0\"}]}");
	}

	@After
	public void tearDown() {
		FlyApplication.user_id = "";
		HomeActivity.sFragmentData.clear();
		// Nulling after release, and resetting the static mDuration, leave the next test with no
		// player and no leftover duration.
		if (FlyApplication.mediaPlayer != null) {
			FlyApplication.mediaPlayer.release();
			FlyApplication.mediaPlayer = null;
		}
		VideoDetailsActivity.mDuration = 0;
	}

	@Test
	public void programsToVideoListToDetailsAndFullScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bt_program).performClick();
		Intent intent = next(home, ProgramActivity.class);

		final ProgramActivity programs = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
		// The update time is shown after the "更新至" prefix, so its appearance marks the list as
		// loaded.
		waitUntil(() -> screenText(programs).contains("更新至2015-03-01"));
		ListView lv = (ListView) programs.findViewById(R.id.program_list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Robolectric records the started intent without running it, so each next screen is built
		// from that intent by hand.
		intent = shadowOf(programs).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("programId"));

		// the newest year and its last month are chosen first
		final VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		waitUntil(() -> screenText(videos).contains("2015.02.03"));
		String text = screenText(videos);
		// The seven-character program name is cut to its first five characters plus "...", while
		// the two-character name in another test is shown whole; "7" is the video's praiseNum.
		assertTrue(text, text.contains("美食大搜索...") && text.contains("7"));
		JSONObject sent = JSON.parseObject(lastRequest("video_getVideoListByDateScope"));
		assertEquals("3", sent.getString("programId"));
		assertEquals("2015", sent.getString("year"));
		assertEquals("2", sent.getString("month"));
		// A guest's video-list request sends customerId "0".
		assertEquals("0", sent.getString("customerId"));

		// picking another year asks for its last month
		AdapterView<?> years = (AdapterView<?>) videos.findViewById(R.id.program_year);
		// Child 0 of the year list is the earlier year, in the order the years have in the answer.
		years.performItemClick(years.getChildAt(0), 0, 0);
		waitUntil(() -> "2014".equals(JSON.parseObject(lastRequest("video_getVideoListByDateScope")).getString("year")));
		assertEquals("12", JSON.parseObject(lastRequest("video_getVideoListByDateScope")).getString("month"));
		final GridView grid = (GridView) videos.findViewById(R.id.program_grid);
		// The same canned list answers every year, so the wait is for the grid to hold its one
		// item again after the reload.
		waitUntil(() -> grid.getAdapter().getCount() == 1 && screenText(videos).contains("2015.02.03"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		intent = next(videos, VideoDetailsActivity.class);
		assertEquals("9", intent.getStringExtra("videoId"));

		// the merchants tab opens first, then description and comments
		final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
		// The merchant row shows perConsumption 30 as "人均￥30", and clicking it passes ownerId 5 on
		// as merchantId.
		waitUntil(() -> screenText(details).contains("人均￥30"));
		assertTrue(screenText(details).contains("老王烧烤"));
		ListView merchants = (ListView) details.findViewById(R.id.merchant);
		merchants.performItemClick(merchants.getChildAt(0), 0, 0);
		Intent shop = next(details, MerchantDetailsActivity.class);
		assertEquals("5", shop.getStringExtra("merchantId"));

		details.findViewById(R.id.bt_video_desc).performClick();
		waitUntil(() -> screenText(details).contains("本期走进老王烧烤"));
		details.findViewById(R.id.bt_video_comment).performClick();
		waitUntil(() -> screenText(details).contains("拍得不错"));
		assertTrue(screenText(details).contains("02-03 10:20"));

		// play, then full screen with the same player and URL
		String url = "http://127.0.0.1/v.mp4";
		// Robolectric's shadow player only plays sources with registered media info; this entry
		// gives the video a duration of 60000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		details.findViewById(R.id.play_vertical).performClick();
		waitUntil(() -> FlyApplication.mediaPlayer != null && FlyApplication.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(FlyApplication.mediaPlayer).getDataSource());
		details.findViewById(R.id.big_button).performClick();
		// Full screen is started for a result, with the extra "mediaplay" set to "play".
		intent = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("play", intent.getStringExtra("mediaplay"));
		// resolveActivity finds the full-screen activity only if the manifest declares it.
		assertNotNull(details.getPackageManager().resolveActivity(intent, 0));
		FullScreenVideoActivity full = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
		assertEquals(DataSource.toDataSource(url), shadowOf(FlyApplication.mediaPlayer).getDataSource());
		full.findViewById(R.id.back).performClick();
		assertTrue(full.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
		// Back finishes with RESULT_OK and a "mediaplay" extra for the details screen.
		assertNotNull(shadowOf(full).getResultIntent().getStringExtra("mediaplay"));
	}

	@Test
	public void publishVideoComment() throws Exception {
		// RUN_TAG set to the comment fragment tag opens the details screen on its comments tab.
		Intent intent = new Intent().putExtra("videoId", "9").putExtra("ownerId", "")
				.putExtra(VideoDetailsActivity.RUN_TAG, VideoDetailsActivity.FRAGMENT_TAG_VIDEO_COMMENT);
		final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(details).contains("拍得不错"));
		// a guest is sent to login first; its RESULT_OK goes on to the publish screen
		details.findViewById(R.id.input_comment).performClick();
		// Only the login request is checked here; instead of delivering its result, the test sets
		// user_id and taps again.
		nextForResult(details, LoginActivity.class);
		FlyApplication.user_id = "42";
		details.findViewById(R.id.input_comment).performClick();
		intent = next(details, PublishVideoCommentActivity.class);
		assertEquals("9", intent.getStringExtra("videoId"));

		final PublishVideoCommentActivity publish = Robolectric.buildActivity(PublishVideoCommentActivity.class, intent).setup().get();
		EditText edit = (EditText) publish.findViewById(R.id.publish_comment);
		publish.getTemplateButtonRight().performClick();
		assertEquals("评论内容不能为空，请输入评论", ShadowToast.getTextOfLatestToast());
		// After the reset, the next assertion can only pass if a new toast with the same text is
		// shown.
		ShadowToast.reset();
		// A lone emoji is one surrogate pair. It counts as empty because emoji are dropped from
		// the text, as the later "好看" being sent without its emoji shows.
		edit.setText("\uD83D\uDE00");
		publish.getTemplateButtonRight().performClick();
		assertEquals("评论内容不能为空，请输入评论", ShadowToast.getTextOfLatestToast());

		// A non-0000 rescode is a refusal: its resdesc is toasted and the screen stays open.
		answer("videoComment_saveVideoComment", "{\"rescode\":\"0103\",\"resdesc\":\"评论太频繁\"}");
		edit.setText("好看\uD83D\uDE00");
		publish.getTemplateButtonRight().performClick();
		waitUntil(() -> "评论太频繁".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(publish.isFinishing());
		JSONObject sent = JSON.parseObject(lastRequest("videoComment_saveVideoComment"));
		assertEquals("好看", sent.getString("commentContent"));
		assertEquals("42", sent.getString("customerId"));
		assertEquals("9", sent.getString("videoId"));

		answer("videoComment_saveVideoComment", "{\"rescode\":\"0000\",\"resdesc\":\"评论成功\"}");
		// The text from the refused attempt is still in the field, so this tap resends it; the
		// success resdesc is toasted and the screen finishes.
		publish.getTemplateButtonRight().performClick();
		waitUntil(() -> publish.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyListsAndVideoPraise() throws Exception {
		// With an empty program list, program_no_content is shown.
		answer("program_getProgramByCityid", "{\"rescode\":\"0000\",\"jsonArray\":[]}");
		final ProgramActivity programs = Robolectric.buildActivity(ProgramActivity.class).setup().get();
		waitUntil(() -> programs.findViewById(R.id.program_no_content).getVisibility() == View.VISIBLE);

		Intent intent = new Intent().putExtra("programId", "3").putExtra("name", "短名");
		final VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		waitUntil(() -> screenText(videos).contains("2015.02.03"));
		assertTrue(screenText(videos).contains("短名"));
		// a guest's praise goes to login
		videos.findViewById(R.id.program_approval_layout).performClick();
		nextForResult(videos, LoginActivity.class);

		FlyApplication.user_id = "42";
		// The praise request sends the video id as typeId, praiseType "1" and deleteFlag "0";
		// after success the grid still holds its one video.
		answer("praise_savePraiseById", "{\"rescode\":\"0000\"}");
		videos.findViewById(R.id.program_approval_layout).performClick();
		final GridView grid = (GridView) videos.findViewById(R.id.program_grid);
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 1);
		JSONObject sent = JSON.parseObject(lastRequest("praise_savePraiseById"));
		assertEquals("9", sent.getString("typeId"));
		assertEquals("1", sent.getString("praiseType"));
		assertEquals("0", sent.getString("deleteFlag"));
		// an answer without content is a failed praise
		answer("praise_savePraiseById", "null");
		videos.findViewById(R.id.program_approval_layout).performClick();
		waitUntil(() -> "点赞失败，请稍后重试。。。".equals(ShadowToast.getTextOfLatestToast()));

		// a month with no videos shows the empty text
		answer("video_getVideoListByDateScope", "{\"rescode\":\"0000\",\"videoList\":[]}");
		AdapterView<?> months = (AdapterView<?>) videos.findViewById(R.id.program_month);
		// Child 0 of the month list is month 1, the first of the later year's "1,2".
		months.performItemClick(months.getChildAt(0), 0, 0);
		waitUntil(() -> videos.findViewById(R.id.noProgramList).getVisibility() == View.VISIBLE);
		assertEquals("1", JSON.parseObject(lastRequest("video_getVideoListByDateScope")).getString("month"));
	}

	@Test
	public void pullDownAfterTheLastPageLoadsMoreAgain() throws Exception {
		final ProgramActivity programs = Robolectric.buildActivity(ProgramActivity.class).setup().get();
		waitUntil(() -> screenText(programs).contains("更新至2015-03-01"));
		// An empty page after the first one raises the no-more-data toast.
		answer("program_getProgramByCityid", "{\"rescode\":\"0000\",\"jsonArray\":[]}");
		// The refresh callbacks are called directly with null, so they must not use their view
		// argument.
		programs.onFooterRefresh(null);
		waitUntil(() -> "已经没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		answer("program_getProgramByCityid", "{\"rescode\":\"0000\",\"jsonArray\":[{\"programId\":\"3\","
				+ "\"programName\":\"美食大搜索节目\",\"imageUrl\":\"\",\"updateTime\":\"2015-03-01\"}]}");
		// A header refresh starts again from page 1, which resets the paging that the empty page
		// ended.
		programs.onHeaderRefresh(null);
		waitUntil(() -> "1".equals(JSON.parseObject(lastRequest("program_getProgramByCityid")).getString("page"))
				&& screenText(programs).contains("更新至2015-03-01"));

		// dragging the list up past its last row asks for page 2 again
		View pull = programs.findViewById(R.id.program_pull);
		// The finger presses at mid-height, moves up 40 pixels ten times and lifts 400 pixels
		// above the start. Page 2 must be asked for even though it came back empty before.
		int y = pull.getHeight() / 2;
		touch(pull, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			touch(pull, MotionEvent.ACTION_MOVE, y - i * 40);
		}
		touch(pull, MotionEvent.ACTION_UP, y - 400);
		waitUntil(() -> "2".equals(JSON.parseObject(lastRequest("program_getProgramByCityid")).getString("page")));
	}

	@Test
	public void fullScreenTimeKeepsTheHoursOfALongVideo() throws Exception {
		Intent intent = new Intent().putExtra("videoId", "9").putExtra("ownerId", "");
		final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
		waitUntil(() -> screenText(details).contains("人均￥30"));
		// 5400000 ms is 90 minutes, so the full-screen duration must read 01:30:00 with the hours
		// kept.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/v.mp4"),
				new ShadowMediaPlayer.MediaInfo(5400000, 0));
		details.findViewById(R.id.play_vertical).performClick();
		waitUntil(() -> FlyApplication.mediaPlayer != null && FlyApplication.mediaPlayer.isPlaying());
		details.findViewById(R.id.big_button).performClick();
		intent = nextForResult(details, FullScreenVideoActivity.class);
		FullScreenVideoActivity full = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
		// the surface comes up, as on a device once the window is shown
		SurfaceView surface = (SurfaceView) full.findViewById(R.id.surface);
		// Robolectric's fake holder creates no surface by itself, so each registered callback is
		// called by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		final TextView time = (TextView) full.findViewById(R.id.time_herizon);
		// The time text reads position/duration, so only the duration part is checked.
		waitUntil(() -> time.getText().toString().endsWith("/01:30:00"));
	}

	@Test
	public void quickDragSeeksAndControlsOutliveALeaveAndTitleBackReleasesThePlayer() throws Exception {
		Intent intent = new Intent().putExtra("videoId", "9").putExtra("ownerId", "");
		ActivityController<VideoDetailsActivity> controller = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
		final VideoDetailsActivity details = controller.get();
		waitUntil(() -> screenText(details).contains("人均￥30"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		details.findViewById(R.id.play_vertical).performClick();
		waitUntil(() -> FlyApplication.mediaPlayer != null && FlyApplication.mediaPlayer.isPlaying());

		// a quick drag seeks to where it was let go
		SeekBar bar = (SeekBar) details.findViewById(R.id.seekBar_vertical);
		// The listener is taken from the shadow and called directly, standing in for a finger
		// passing through two positions.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, 10000, true);
		drag.onProgressChanged(bar, 30000, true);
		drag.onStopTrackingTouch(bar);
		// The progress at release, 30000, is used as the seek target in milliseconds, so the
		// player must reach at least that position.
		waitUntil(() -> FlyApplication.mediaPlayer.getCurrentPosition() >= 30000);

		// leaving for another app and coming back keeps the controls
		controller.pause().stop().restart().start().resume();
		assertTrue(bar.isEnabled());

		// The title back button followed by destroy must release the static player and set it to
		// null.
		details.findViewById(R.id.title_but_left).performClick();
		controller.destroy();
		assertNull(FlyApplication.mediaPlayer);
	}
}
