/*
 * Shows the in-app purse web page in a WebView, loading a fixed URL with JavaScript enabled and
 * any cached copy cleared first. init wires the view and starts the load, and addListener then
 * attaches a WebViewClient that keeps link clicks inside the same view. The title-bar left button
 * and the hardware back key share one rule: step back through the WebView's page history while
 * there is any, and only then leave the activity.
 */
package com.pridenix.app.pianyi.personCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

public class HeBaoActivity extends AbstractActivity {
	
	private WebView personcenter_hebao_webview ;
	
	private String url = "http://apk.example/hpy/purse/index.html";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init runs, because init looks up the WebView with
		// findViewById, which only finds it once the content view exists.
		setContentView(R.layout.activity_personcenter_hebao);
		init();
		addListener();
	}
	
	
	private void init(){
		templateButtonRight.setVisibility(View.GONE); 
		titleView.setText("荷包");
		
		personcenter_hebao_webview = (WebView) findViewById(R.id.personcenter_hebao_webview);
		// Passing true also clears cached files on disk, so each opening of the activity fetches
		// the page fresh.
		personcenter_hebao_webview.clearCache(true);
		WebSettings webSettings = personcenter_hebao_webview.getSettings(); 
		webSettings.setJavaScriptEnabled(true); // 支持JavaScript 
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		personcenter_hebao_webview.loadUrl(url);
		// This matches onKeyDown: a page visited inside the WebView is popped first, and finish
		// runs only when no history remains.
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(personcenter_hebao_webview.canGoBack()){
					personcenter_hebao_webview.goBack();
				}else{
					finish();
				}
			}
		});
	}
	
	private void addListener(){
		// This is called after init has started the load, so the client applies to that first
		// page's later link navigation.
		personcenter_hebao_webview.setWebViewClient(new WebViewClient(){  
			
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url)  
            {  
              // Loading the URL here and returning true keeps every link inside this WebView
              // instead of handing it to another app.
              view.loadUrl(url);  
              return true;  
            }  
            @Override  
            public void onLoadResource(WebView view, String url)  
            { 
              super.onLoadResource(view, url);  
            }  
            @Override  
            public void onPageFinished(WebView view, String url)  
            { 
              super.onPageFinished(view, url);  
            }  
        }); 
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean invoked = false;
        // If the WebView has no history, the default handling runs, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && personcenter_hebao_webview.canGoBack()) {
        	personcenter_hebao_webview.goBack();
            invoked = true;
        }else{
        	invoked = super.onKeyDown(keyCode, event);
        }
        
        return invoked;
	}
	
}
