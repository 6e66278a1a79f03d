/*
 * Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), which is not served as a jar: the one
 * member the app calls. Initialising does nothing; sharing is done by the stand-in OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
