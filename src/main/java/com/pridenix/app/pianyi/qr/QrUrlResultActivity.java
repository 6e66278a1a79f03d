/*
 * Loads a scanned address from the "captureResult" extra into a WebView and keeps browsing inside
 * it. onCreate sets up the title bar, then init binds the WebView, clears cookies, cache and
 * history and builds a popup of actions. Only after that are the settings applied and the address
 * loaded. Link taps go through shouldOverrideUrlLoading: dial links open the dialer, addresses
 * containing "@" open a send intent, and all others load in place. The four popup actions share
 * onClick, which reloads, copies, opens externally or shares the same extra, and the back key
 * steps through page history before closing the screen.
 */
package com.pridenix.app.pianyi.qr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.util.LogUtil;
import com.pridenix.app.pianyi.util.ShareUtils;
import com.pridenix.app.pianyi.util.TextUtil;
import com.pridenix.eatsaysolidsay.R;

/**
 * 包含链接的二维码/条形码
 */
public class QrUrlResultActivity extends AbstractActivity implements OnClickListener {

	private WebView webView ;
	private PopupWindow popWindow;
	private View popView;
	private TextView refresh;
	private TextView copyUrl;
	private TextView openInBrowser;
	private TextView shareCode;
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_url_result);
		
		// The title starts empty and is replaced by the page title when onReceivedTitle reports
		// it. A single line, at most about 10 ems wide and ending in an ellipsis, keeps long
		// titles inside the bar.
		templateTextView.setText("");
		templateTextView.setSingleLine(true);
		templateTextView.setMaxEms(10);
		templateTextView.setEllipsize(TextUtils.TruncateAt.END);
		templateButtonRight.setVisibility(View.GONE);
		
		// init has to run first because the settings below are read from the webView it assigns.
		init();
		try {
			WebSettings ws=webView.getSettings();
			ws.setDefaultTextEncodingName("utf-8");
			ws.setBlockNetworkImage(false);
			ws.setBlockNetworkLoads(false);
			ws.setPluginState(PluginState.ON);
			ws.setJavaScriptEnabled(true);
			// File and content access are off, so a loaded page cannot reach local files or
			// content providers through the WebView.
			ws.setAllowFileAccess(false);
			ws.setAllowContentAccess(false);
			// 让当前可以对WebView的焦点
			webView.requestFocus();
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			
			loadCaptureResult();
			// A download link is handed to an external viewer and the screen is closed, since the
			// WebView is not given anything to download with.
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
					finish();
				}
			});
			/*
			 * 设置在webview内点击使用当前的webview加载，不会单独新开启一个应用来进行处理
			 */
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						                                       String url) {
					try {
						// An indexOf of 0 means the address starts with "tel:". Returning true in
						// every branch stops the WebView's own navigation, so plain links load
						// only through the explicit loadUrl.
						if (url.indexOf("tel:") == 0) {
							Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if(callIntent != null) {
								startActivity(callIntent);
							}
							
						} else if (url.contains("@")) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SENDTO);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} else {
							view.loadUrl(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;

				}
			});
			//自动加载当前的title
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					templateTextView.setText(title);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("======url=======" + getIntent().getStringExtra("captureResult"));
		}
	}
	
	private void loadCaptureResult() {
		String url = getIntent().getStringExtra("captureResult");
		if (url == null) {
			return;
		}
		// Trimming before parsing keeps leading spaces from hiding a javascript scheme, and the
		// match ignores case, so "JavaScript:..." is skipped too. The untrimmed string is what
		// gets loaded.
		String scheme = Uri.parse(url.trim()).getScheme();
		if (scheme != null && "javascript".equalsIgnoreCase(scheme)) {
			return;
		}
		webView.loadUrl(url);
	}
	
	@SuppressLint("InlinedApi") 
	private void init() {

		showShortToastMessage("正在加载页面信息，请稍后...");
		webView = (WebView) findViewById(R.id.qr_result_web);
		// CookieSyncManager.getInstance requires createInstance to have been called first.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Session cookies, cache and history are cleared so each opened address starts without
		// state from an earlier one.
		CookieManager.getInstance().removeSessionCookie();
		webView.clearCache(true);
		webView.clearHistory();
		
		popView = LayoutInflater.from(this).inflate(R.layout.qr_choose_dialog, null);
		refresh = (TextView) popView.findViewById(R.id.refresh);
		copyUrl = (TextView) popView.findViewById(R.id.copy_url);
		openInBrowser = (TextView) popView.findViewById(R.id.open_browser);
		shareCode = (TextView) popView.findViewById(R.id.share_url);
		
		popWindow = new android.widget.PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A transparent background together with outside-touchable and focusable settings lets the
		// popup close on outside taps and on the back key.
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
		popWindow.setBackgroundDrawable(dw);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		
		refresh.setOnClickListener(this);
		copyUrl.setOnClickListener(this);
		openInBrowser.setOnClickListener(this);
		shareCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh reloads the original scanned address, not the page currently shown.
		case R.id.refresh:
			loadCaptureResult();
			popWindow.dismiss();
			break;
		case R.id.copy_url:
			try {
				TextUtil.copy(getIntent().getStringExtra("captureResult"), getApplicationContext());
				showShortToastMessage("复制网址成功");
				popWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.open_browser:
			Uri uri = Uri.parse(getIntent().getStringExtra("captureResult"));
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			popWindow.dismiss();
			break;
		case R.id.share_url:
			final String text =getIntent().getStringExtra("captureResult");
			// The scanned address is passed both as the shared link and as the share text, with
			// the app icon and app name as the image and title.
			ShareUtils.showShare(this, getIntent().getStringExtra("captureResult"), R.drawable.app_icon,
					R.string.app_name, "来自狠便宜APP客户端", text, "");
			
			popWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Back walks the page history; back on the first page finishes the screen. Other keys keep their
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	        webView.goBack();  //返回上一页面 
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    // Back presses handled above return false and are not passed on to super.onKeyDown.
	    return false;
	}
}
