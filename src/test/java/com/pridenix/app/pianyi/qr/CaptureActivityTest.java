/*
 * Robolectric tests for the QR scanning flow. Each test starts HomeActivity against the shared
 * test server with empty home answers, taps the title button to reach CaptureActivity, and
 * controls what the scanner sees by writing a ZXing-generated PNG and naming it in a system
 * property. A decoded link leads to QrUrlResultActivity, other text leads to QrStrResultActivity,
 * and scans are listed in HistoryCodeActivity, which is persisted under the "historyListStr"
 * preference. setUp and tearDown reset the static fragment cache, the saved history and the
 * property, so no test sees another's scans.
 */
package com.pridenix.app.pianyi.qr;

import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.follow;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.index.IndexFragment;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	/**
	 * System property that cameraSees sets to a PNG path. When it is unset, the scanner shows
	 * "未获取到相机画面", as the second test checks.
	 */
	private static final String CAMERA = "pianyi.camera.image";

	@Before
	public void setUp() throws Exception {
		// Obtains the shared test server before any answer is registered or any activity sends a
		// request.
		ServerTestSupport.server();
		// sFragmentData is static and outlives a test. Clearing it makes each HomeActivity start
		// without earlier data, so the wait in openScan covers a fresh load.
		HomeActivity.sFragmentData.clear();
		// Gives the home screen's requests empty answers so that openScan's wait for the hot and
		// image sections can end.
		answerEmptyHome();
		// Starts every test with no saved history. The counts of 2 and 1 and the "无记录" empty text
		// depend on this.
		SharedPreferenceUtil.removeString(RuntimeEnvironment.getApplication(), "historyListStr");
	}

	@After
	public void tearDown() {
		HomeActivity.sFragmentData.clear();
		// Leaves the next test with no frame, which the second test needs for its no-camera
		// message.
		System.clearProperty(CAMERA);
	}

	/** Points the camera stand-in at a PNG of a QR code holding text (or a blank frame for null). */
	private void cameraSees(String text) throws Exception {
		// encode is asked for the same 200×200 size as the bitmap, so matrix coordinates are used
		// directly as pixel coordinates.
		int size = 200;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// A white frame with no dark pixels is what a null text produces. The second test uses it
		// for the "not recognised" case.
		bitmap.eraseColor(Color.WHITE);
		if (text != null) {
			// The UTF-8 hint lets the Chinese text survive the round trip through the code.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					if (matrix.get(x, y)) {
						bitmap.setPixel(x, y, Color.BLACK);
					}
				}
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the module edges stay sharp for decoding. The quality argument is
		// ignored for this format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The property is set only after the stream is closed, so the path always names a complete
		// file.
		System.setProperty(CAMERA, file.getPath());
	}

	/**
	 * Opens home, waits until both index sections report data, then taps the right title button.
	 * follow then returns the CaptureActivity that home started, built and running.
	 */
	private CaptureActivity openScan() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> home.hasData(IndexFragment.INDEX_HOT) && home.hasData(IndexFragment.INDEX_IMAGE));
		home.findViewById(R.id.title_but_right).performClick();
		return follow(home, CaptureActivity.class);
	}

	@Test
	public void scannedLinkAndTextOpenTheirResultsAndTheHistory() throws Exception {
		cameraSees("http://example.com/a");
		final CaptureActivity link = openScan();
		// The capture screen finishes itself once a code is decoded. next returns the Intent for
		// the URL result screen without building it.
		waitUntil(() -> link.isFinishing());
		Intent url = next(link, QrUrlResultActivity.class);
		assertEquals("http://example.com/a", url.getStringExtra("captureResult"));
		// The decoded link arrives as the "captureResult" extra and is loaded straight into the
		// result page's WebView.
		QrUrlResultActivity page = Robolectric.buildActivity(QrUrlResultActivity.class, url).setup().get();
		assertEquals("http://example.com/a",
				shadowOf((WebView) page.findViewById(R.id.qr_result_web)).getLastLoadedUrl());

		// Text that is not a link goes to the plain-text result screen instead of the web page.
		cameraSees("老王烧烤 8 折");
		final CaptureActivity text = openScan();
		waitUntil(() -> text.isFinishing());
		QrStrResultActivity result = follow(text, QrStrResultActivity.class);
		assertTrue(screenText(result), screenText(result).contains("老王烧烤 8 折"));
		// The copy button puts the decoded text on the clipboard as the first item of the primary
		// clip.
		result.findViewById(R.id.copy_text_btn).performClick();
		assertEquals("老王烧烤 8 折", ((ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());

		// 历史记录：新的在前，点开一条显示其内容
		text.findViewById(R.id.title_right_text).performClick();
		// The title's right text on the capture screen opens the history list.
		HistoryCodeActivity history = follow(text, HistoryCodeActivity.class);
		ListView list = (ListView) history.findViewById(R.id.history_list);
		// Both scans of this test are listed, because setUp cleared any saved history.
		assertEquals(2, list.getCount());
		String shown = screenText(history);
		// The text was scanned second, so it appears above the link.
		assertTrue(shown, shown.indexOf("老王烧烤 8 折") < shown.indexOf("http://example.com/a"));
		// Each row carries a type label ("文本信息" for text, "网址" for a link) and a day label, which
		// is "今天" for scans made today.
		assertTrue(shown, shown.contains("文本信息") && shown.contains("网址") && shown.contains("今天"));
		// Position 1 is the older link entry. Clicking it starts a screen that receives the stored
		// link as "captureResult".
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("http://example.com/a",
				shadowOf(history).getNextStartedActivity().getStringExtra("captureResult"));
	}

	@Test
	public void noFrameOrNoCodeIsToldAndHistoryCanBeCleared() throws Exception {
		// No property has been set yet, so the scanner has no frame at this point.
		final CaptureActivity none = openScan();
		waitUntil(() -> screenText(none).contains("未获取到相机画面"));
		cameraSees(null);
		none.findViewById(R.id.capture_scan).performClick();
		// A blank frame shows the retry message and leaves the capture screen open.
		waitUntil(() -> screenText(none).contains("未识别到二维码，请对准后重新扫描"));
		assertFalse(none.isFinishing());

		HistoryCodeActivity empty = Robolectric.buildActivity(HistoryCodeActivity.class).setup().get();
		assertTrue(screenText(empty).contains("无记录"));

		// A successful scan finishes the capture screen and adds one history entry.
		cameraSees("abc");
		none.findViewById(R.id.capture_scan).performClick();
		waitUntil(() -> none.isFinishing());
		HistoryCodeActivity history = Robolectric.buildActivity(HistoryCodeActivity.class).setup().get();
		assertEquals(1, ((ListView) history.findViewById(R.id.history_list)).getCount());
		assertFalse(screenText(history).contains("无记录"));
		// On the history screen, the title's right text asks for confirmation before clearing. The
		// dialog's sure button empties the list, shows "无记录" again and stores an empty string
		// under "historyListStr".
		history.findViewById(R.id.title_right_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_of_setting_sure).performClick();
		assertEquals(0, ((ListView) history.findViewById(R.id.history_list)).getCount());
		assertTrue(screenText(history).contains("无记录"));
		assertEquals("", SharedPreferenceUtil.getString(history, "historyListStr"));
	}
}
