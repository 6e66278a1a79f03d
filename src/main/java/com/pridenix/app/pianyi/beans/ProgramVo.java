/*
 * Holds one program's id, name, image URL and update time as strings. Each has a plain getter and
 * setter that neither checks nor converts the value.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：节目
 */
public class ProgramVo {

	private String programId;
	private String programName;
	private String imageUrl;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String updateTime;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
