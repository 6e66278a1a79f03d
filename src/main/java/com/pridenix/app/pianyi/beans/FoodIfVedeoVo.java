/*
 * Holds two strings, channelLong and videoLong, as text that nothing here parses, so any time
 * arithmetic falls to the caller.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：云视讯是否能呼叫
 */
public class FoodIfVedeoVo extends BaseVo {
	/**
	 * 频道忙时间
	 */
	private String channelLong;
	private String videoLong;

	public String getChannelLong() {
		return channelLong;
	}

	public void setChannelLong(String channelLong) {
		this.channelLong = channelLong;
	}

	public String getVideoLong() {
		return videoLong;
	}

	public void setVideoLong(String videoLong) {
		this.videoLong = videoLong;
	}

}
