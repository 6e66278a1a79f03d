/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which is not served as a jar:
 * keeps what the app sets, and show(Context) logs what would be shared instead of opening the
 * share panel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private static final String TAG = "OnekeyShare";

	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private boolean ssoDisabled;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String siteUrl;
	private String imageUrl;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Logs what would be shared.
	 */
	public void show(Context context) {
		Log.i(TAG, "share: title=" + title + ", titleUrl=" + titleUrl + ", text=" + text
				+ ", url=" + url + ", siteUrl=" + siteUrl + ", imageUrl=" + imageUrl
				+ ", theme=" + theme + ", ssoDisabled=" + ssoDisabled
				+ ", notification=" + notificationIcon + "/" + notificationTitle);
	}
}
