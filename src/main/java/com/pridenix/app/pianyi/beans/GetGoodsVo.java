/*
 * Has the same two string fields and accessors as FoodIfVedeoVo, channelLong and videoLong, under
 * a separate type; neither class extends the other.
 */
package com.pridenix.app.pianyi.beans;

public class GetGoodsVo extends BaseVo {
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
