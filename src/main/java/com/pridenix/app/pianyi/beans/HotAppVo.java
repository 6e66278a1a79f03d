/*
 * Holds one recommended app as its name, intro, logo, image, package name and download address. It
 * also has an installed flag that the app sets for itself.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：推荐应用
 */
public class HotAppVo {

	private String appName;
	private String appIntro;
	private String appLogo;
	private String imgUrl;
	private String packageName;
	/** 下载地址 */
	private String appAndroidLink;
	/** 本机是否已安装，只在本地设置 */
	private boolean install;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIntro() {
		return appIntro;
	}

	public void setAppIntro(String appIntro) {
		this.appIntro = appIntro;
	}

	public String getAppLogo() {
		return appLogo;
	}

	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Kept exactly as given, so any comparison with another package name is a case-sensitive
	 * string match.
	 */
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppAndroidLink() {
		return appAndroidLink;
	}

	public void setAppAndroidLink(String appAndroidLink) {
		this.appAndroidLink = appAndroidLink;
	}

	/**
	 * False by default, so every entry reads as not installed until a caller sets it.
	 */
	public boolean isInstall() {
		return install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

}
