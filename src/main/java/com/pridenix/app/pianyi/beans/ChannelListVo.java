/*
 * Wraps a list of ChannelVo entries; getChannelList returns the stored list itself, so changes to
 * it show in this object.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class ChannelListVo extends BaseVo {
	
	private ArrayList<ChannelVo> channelList;

	public ArrayList<ChannelVo> getChannelList() {
		return channelList;
	}

	public void setChannelList(ArrayList<ChannelVo> channelList) {
		this.channelList = channelList;
	}

}
