/*
 * Holds a single video description string, null until setVideoDesc is called.
 */
package com.pridenix.app.pianyi.beans;

public class VideoDetailVo extends BaseVo{
	
	private String videoDesc;

	public String getVideoDesc() {
		return videoDesc;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

}
