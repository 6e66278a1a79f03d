package com.pridenix.app.pianyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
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

import org.robolectric.Robolectric;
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

	/** Clears the location properties, the app's location and city, and the home screen's kept data. */
	public static void resetLocation() {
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
}
