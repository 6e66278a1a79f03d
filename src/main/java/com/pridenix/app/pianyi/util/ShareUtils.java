/*
 * Sets up and shows a ShareSDK one-key share panel for a link, with a title, text and an optional
 * image, using the classic theme and a notification.
 */
package com.pridenix.app.pianyi.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

public class ShareUtils {

	public static void showShare(Context context, String url , int icon , int appName,String title, String text, String imageUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// appName is a string resource id, turned into text through the context.
		oks.setNotification(icon, context.getString(appName));
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		// A null or empty imageUrl leaves the share without an image.
		if (imageUrl != null && !imageUrl.equals("")) {
			oks.setImageUrl(imageUrl);
		}
		oks.show(context);
	}

	
}
