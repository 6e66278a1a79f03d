/*
 * Stand-in for umeng social's WXCallbackActivity (com.umeng.socialize.weixin.view), which is not
 * served as a jar: a plain Activity, the base of the app's WeChat callback screen (WXEntryActivity).
 * There is no WeChat here, so it has no callback to handle and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
