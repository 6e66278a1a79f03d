/*
 * Scans a code from one camera frame. On opening, and on each tap of the scan button, a task takes
 * a frame, turns its pixels into a black-and-white bitmap and asks zxing for the code's text. A
 * result is sorted as a network address or plain text. It is stored at the front of the JSON
 * history in shared preferences, and then the matching result screen opens and this one closes. A
 * missing frame or an unreadable code only changes the hint, so the user can try again.
 */
package com.pridenix.app.pianyi.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.eatsaysolidsay.R;
import com.pridenix.stub.camera.CameraStandIn;

import java.util.Calendar;

/**
 * 扫一扫：从相机取一帧画面识别二维码/条形码。网址打开 QrUrlResultActivity，其他文本打开
 * QrStrResultActivity（都用 "captureResult" 传结果），每次结果都记入扫描历史（"historyListStr"）。
 */
public class CaptureActivity extends AbstractActivity implements View.OnClickListener {

	private TextView mHint;
	private Button mScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("扫一扫");
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setText("历史记录");
		templateRightTextView.setOnClickListener(this);
		setContentView(R.layout.activity_capture);
		mHint = (TextView) findViewById(R.id.capture_hint);
		mScan = (Button) findViewById(R.id.capture_scan);
		mScan.setOnClickListener(this);
		// Scanning starts at once, so the user does not have to tap first.
		scan();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text://历史记录
			startActivity(new Intent(this, HistoryCodeActivity.class));
			break;
		case R.id.capture_scan://重新扫描
			scan();
			break;
		default:
			break;
		}
	}

	/**
	 * 取一帧并识别：没有画面时 after 得到 null，识别不出时 decode 抛出异常
	 */
	private void scan() {
		mHint.setText("正在扫描二维码/条形码");
		new ItktOtherAsyncTask<Void, Void, String>("正在识别，请稍后", true) {

			@Override
			public String before(Void... params) throws Exception {
				Bitmap frame = CameraStandIn.takeFrame();
				if (frame == null) {
					return null;
				}
				return decode(frame);
			}

			@Override
			public void after(String result) {
				if (result == null) {
					mHint.setText("未获取到相机画面");
				} else {
					handleResult(result);
				}
			}

			@Override
			public void exception() {
				mHint.setText("未识别到二维码，请对准后重新扫描");
			}
		}.execute();
	}

	/**
	 * 用 zxing 识别画面中的码，返回其文本
	 */
	private String decode(Bitmap frame) throws Exception {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One int per pixel, so a 640×480 frame needs 307,200 entries.
		int[] pixels = new int[width * height];
		// A stride equal to the width packs the rows back to back, as RGBLuminanceSource expects.
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		// HybridBinarizer judges black and white from local brightness, which copes with uneven
		// light.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		// MultiFormatReader tries every supported format; when none matches, it throws, and the
		// task's exception branch shows the retry hint.
		return new MultiFormatReader().decode(bitmap).getText();
	}

	/**
	 * 记入历史，打开结果页，关闭扫描页
	 */
	private void handleResult(String text) {
		boolean isUrl = URLUtil.isNetworkUrl(text);
		saveHistory(isUrl ? "1" : "2", text);
		Intent intent = new Intent(this, isUrl ? QrUrlResultActivity.class
				: QrStrResultActivity.class);
		intent.putExtra("captureResult", text);
		startActivity(intent);
		// Closing the scanner means Back from the result screen skips it.
		finish();
	}

	/**
	 * 新记录放在最前面，与 HistoryCodeActivity 读取的格式相同（HistoryListVo 的 JSON）
	 */
	private void saveHistory(String type, String content) {
		HistoryListVo history = null;
		String data = SharedPreferenceUtil.getString(getApplicationContext(), "historyListStr");
		// No saved history, or an empty string, starts a fresh HistoryListVo.
		if (data != null && data.length() > 0) {
			history = JSON.parseObject(data, HistoryListVo.class);
		}
		if (history == null) {
			history = new HistoryListVo();
		}
		Calendar calendar = Calendar.getInstance();
		HistoryMessageVo message = new HistoryMessageVo();
		message.setType(type);
		message.setContent(content);
		message.setYear(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts January as 0, hence the plus one.
		message.setMonth(calendar.get(Calendar.MONTH) + 1);
		message.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		// Inserting at index 0 keeps the newest scan first.
		history.getJson().add(0, message);
		SharedPreferenceUtil.saveString(getApplicationContext(), "historyListStr", JSON.toJSONString(history));
	}
}
