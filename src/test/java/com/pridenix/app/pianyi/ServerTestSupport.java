package com.pridenix.app.pianyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenix.stub.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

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
}
