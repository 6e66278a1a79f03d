package com.pridenix.app.pianyi;

import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches HomeActivity under Robolectric against the stand-in server
 * answering from the data folder given as -Dpianyi.data, prints the texts on screen and writes a
 * screenshot to -Dpianyi.shot. Not one of the tests (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = new ApiServer(new File(System.getProperty("pianyi.data", "stubs/data")),
				Integer.parseInt(System.getProperty("pianyi.port", "8765")));
		server.start();
		String base = server.getBaseUrl();
		System.setProperty("pianyi.url1", base);
		System.setProperty("pianyi.url", base);
		System.setProperty("pianyi.lbs.url", base + "pois.json");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// background calls post their answers to the main looper
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		System.out.println("---- screen ----");
		System.out.print(screenText(home));
		System.out.println("----------------");

		View root = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File(System.getProperty("pianyi.shot", "target/home.png"));
		FileOutputStream os = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
		server.stop();
	}
}
