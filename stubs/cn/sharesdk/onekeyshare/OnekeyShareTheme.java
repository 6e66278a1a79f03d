/*
 * Stand-in for ShareSDK's OnekeyShareTheme (cn.sharesdk.onekeyshare), which is not served as a
 * jar: the theme the app picks.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
