/*
 * Groups one dish category with its dishes, plus two values the app keeps for itself. These are
 * the number of cart servings that belong to the group and whether the group is shown expanded.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：商家的菜品分类及其菜品
 */
public class ChannelVo {

	private String channelId;
	private String channelName;
	/** 该分类下的菜品 */
	private ArrayList<ChannelContentVo> channelContentList;
	/** 购物车中属于该分类的份数，只在本地计数 */
	private int channelNum;
	/** 分组是否展开，只在本地使用 */
	private boolean exped;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public ArrayList<ChannelContentVo> getChannelContentList() {
		return channelContentList;
	}

	public void setChannelContentList(ArrayList<ChannelContentVo> channelContentList) {
		this.channelContentList = channelContentList;
	}

	/**
	 * Starts at 0 and changes only through setChannelNum. Nothing here ties it to
	 * channelContentList, so callers must keep the two in step.
	 */
	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	/**
	 * False by default, so a new group starts collapsed.
	 */
	public boolean isExped() {
		return exped;
	}

	public void setExped(boolean exped) {
		this.exped = exped;
	}

}
