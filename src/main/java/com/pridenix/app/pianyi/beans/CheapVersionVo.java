/*
 * Holds a version-check reply: the result code from BaseVo plus the version number, name,
 * description and download address.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：版本检查结果
 */
public class CheapVersionVo extends BaseVo {

	/** "0" 有新版本信息，"1" 已是最新 */
	private String data;
	/** 版本号，如 1.2.3 */
	private String versionNum;
	private String versionName;
	private String versionDesc;
	/** 新版本下载地址 */
	private String versionUrl;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Dotted text, so comparing two versions as plain strings misorders them; "1.10.0" sorts
	 * before "1.9.0". Split on the dots and compare the parts as numbers.
	 */
	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

}
