/*
 * Holds noread as a string, unlike OwnerMessagesList, which keeps it as an int.
 */
package com.pridenix.app.pianyi.beans;

public class OwnerMessageCount extends BaseVo{
	private String noread;

	public String getNoread() {
		return noread;
	}

	public void setNoread(String noread) {
		this.noread = noread;
	}
	
}
