/*
 * Holds one appointment entry, an appointId and a theme, whose keys match the sample in the field
 * comment; InviteAppointVo keeps a list of these.
 */
package com.pridenix.app.pianyi.beans;

public class InviteAppointItemVo extends RootVo{

	/**
	 * "appointId":"51C9E6FED36A4AC98AF9AEC29A21F5EB",
            "theme":"重庆"
	 */
	private static final long serialVersionUID = 1L;
	private String appointId;
	private String theme;
	public String getAppointId() {
		return appointId;
	}
	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}

}
