/*
 * Pairs an allCount String with an ownerList of VideoMerchVo. Both start null, and the count is
 * stored as text, not derived from the list's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class VideoMerchListVo extends BaseVo{
	
	
	private String allCount;

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}
	
	private ArrayList<VideoMerchVo> ownerList;

	public ArrayList<VideoMerchVo> getOwnerList() {
		return ownerList;
	}

	public void setOwnerList(ArrayList<VideoMerchVo> ownerList) {
		this.ownerList = ownerList;
	}


}
