package com.pridenix.app.pianyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.stub.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * One stand-in server for the whole test run (the app reads its address once, when ConnectionUtil
 * loads), answering from a folder that each test writes its own answers into.
 */
public final class ServerTestSupport {

	private static ApiServer server;
	private static File dataDir;

	private ServerTestSupport() {
	}

	/** Starts the server once and points the app's addresses and the LBS stand-in at it. */
	public static synchronized ApiServer server() throws IOException {
		if (server == null) {
			dataDir = Files.createTempDirectory("pianyi-data").toFile();
			server = new ApiServer(dataDir, 0);
			server.start();
		}
		// Set on every call: a test of another Robolectric sandbox (another graphics mode, say) has
		// its own server, and the properties are the JVM's.
		String base = server.getBaseUrl();
		System.setProperty("pianyi.url1", base);
		System.setProperty("pianyi.url", base);
		System.setProperty("pianyi.payServer", base);
		System.setProperty("pianyi.userServer", base);
		System.setProperty("pianyi.lbs.url", base + "pois.json");
		return server;
	}

	/** Writes the answer of the server's method name (e.g. "customer_userLoginapp"). */
	public static void answer(String name, String json) throws IOException {
		server();
		Files.write(new File(dataDir, name.endsWith(".json") ? name : name + ".json").toPath(),
				json.getBytes(StandardCharsets.UTF_8));
	}

	/** Removes an answer, so the server answers 404 for it. */
	public static void forget(String name) throws IOException {
		server();
		new File(dataDir, name + ".json").delete();
	}

	/** The json parameter of the last request whose path ends in the given method name. */
	public static String lastRequest(String name) throws IOException {
		String found = null;
		for (ApiServer.Request r : server().getRequests()) {
			if (r.path.endsWith(name + ".action") || r.path.endsWith(name)) {
				found = r.json;
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** The texts of every shown TextView of the screen, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Answers the home tab's promotion images and hot items with empty lists. */
	public static void answerEmptyHome() throws IOException {
		answer("activityp_queryActivityPromotionIMG", "{\"rescode\":\"0000\",\"content\":[]}");
		answer("hotAd_getHotAd", "{\"rescode\":\"0000\",\"data\":[]}");
	}

	/** Waits until no request's waiting dialog is showing, so that no late answer reaches the next test. */
	public static void waitForTasks() throws Exception {
		waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Runs the main looper until a marker task has delivered its result. AsyncTask runs its tasks
	 * one at a time, so every task queued before it has delivered its own by then.
	 */
	private static void finishTasks() throws Exception {
		final AtomicBoolean done = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done.set(true);
			}
		}.execute();
		waitUntil(done::get);
	}

	/** The next screen started from the given one, which must be of the given class. */
	public static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen started for a result from the given one, which must be of the given class. */
	public static Intent nextForResult(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the next screen started from the given one, which must be of the given class. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** The text of the screen's TextView with the given id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the text into the screen's EditText with the given id. */
	public static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The titles of the merchants listed in the screen's Food_list, in order. */
	public static String titles(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.Food_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((CloudPoiInfo) list.getAdapter().getItem(i)).title).append(' ');
		}
		return sb.toString().trim();
	}

	/** The number of merchants listed in the screen's Food_list. */
	public static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.Food_list)).getAdapter().getCount();
	}

	/** Builds HomeActivity and opens the me tab. */
	public static HomeActivity openMeTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_person).performClick();
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** Clears the logged-in user from the app and the store, and the home screen's kept data. */
	public static void logOut() {
		FlyApplication.user_id = "";
		FlyApplication.ucenterId = "";
		FlyApplication.mPhone = "";
		FlyApplication.USER_NAME = "";
		FlyApplication.integral = "";
		SinoStore.initData("", "", "", "", "0");
		HomeActivity.sFragmentData.clear();
	}

	/** Puts the location stand-in at 长安街, 北京市 (39.90, 116.40) and answers the app's location request. */
	public static void locateInBeijing() {
		System.setProperty("pianyi.location.lat", "39.90");
		System.setProperty("pianyi.location.lng", "116.40");
		System.setProperty("pianyi.location.city", "北京市");
		System.setProperty("pianyi.location.street", "长安街");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets every request task started so far deliver its answer, then clears the location
	 * properties, the app's location and city, and the home screen's kept data.
	 */
	public static void resetLocation() throws Exception {
		finishTasks();
		System.clearProperty("pianyi.location.lat");
		System.clearProperty("pianyi.location.lng");
		System.clearProperty("pianyi.location.city");
		System.clearProperty("pianyi.location.street");
		HomeActivity.sFragmentData.clear();
		FlyApplication.locCity = "";
		FlyApplication.locStreet = "";
		FlyApplication.city = "";
		FlyApplication.cityId = "";
		FlyApplication.latitude = 0;
		FlyApplication.longitude = 0;
		FlyApplication.isChangeCity = false;
	}

	/** The area list with a second district appended: 西城区 (id 2) with its shop area 金融街 (id 21). */
	public static String withWest(String areas) {
		return areas.replace("}]}]}", "}]},{\"areaId\":\"2\",\"area\":\"西城区\",\"father\":\"0\",\"shopareaList\":[{"
				+ "\"shopareaId\":\"21\",\"shopareaName\":\"金融街\",\"parentareaId\":\"2\"}]}]}");
	}

	/** The POI moved from 东城区's 王府井 (1, 11) to 西城区's 金融街 (2, 21). */
	public static String inWest(String poi) {
		return poi.replace("\"areaId\":1,\"shopareaId\":11", "\"areaId\":2,\"shopareaId\":21");
	}

	/** Opens a merchant list's cascading menu by its tab and picks the given row of each column. */
	public static void pick(Activity activity, int tab, int firstRow, int secondRow) throws Exception {
		activity.findViewById(tab).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView first = (ListView) menu.findViewById(R.id.cascading_menu_first_list);
		// the menu's data may still be on its way
		waitUntil(() -> first.getAdapter().getCount() > firstRow);
		shadowOf(first).performItemClick(firstRow);
		shadowOf((ListView) menu.findViewById(R.id.cascading_menu_second_list)).performItemClick(secondRow);
	}

	/** Drags the screen's merchant list up past its last row, as a finger does, to load the next page. */
	public static void pullUp(Activity activity) {
		pull(activity, -40);
	}

	/** Drags the screen's merchant list down past its first row, as a finger does, to load it again. */
	public static void pullDown(Activity activity) {
		pull(activity, 40);
	}

	private static void pull(Activity activity, int step) {
		ListView list = (ListView) activity.findViewById(R.id.Food_list);
		list.setSelection(step < 0 ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = activity.findViewById(R.id.Food_pull);
		int y = pull.getHeight() / 2;
		touch(pull, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			touch(pull, MotionEvent.ACTION_MOVE, y + i * step);
		}
		touch(pull, MotionEvent.ACTION_UP, y + 10 * step);
	}

	/** Sends the view one touch event at its middle column, y from its top. */
	public static void touch(View v, int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, v.getWidth() / 2, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
	}
}
