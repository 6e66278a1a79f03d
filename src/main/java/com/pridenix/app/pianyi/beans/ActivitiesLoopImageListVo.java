/*
 * Holds a list of ActivitiesLoopImageVo items in a BaseVo subclass, with one getter and setter
 * that share the same list reference.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：首页第三个有木有公益轮播图
 */
public class ActivitiesLoopImageListVo extends BaseVo {
	private ArrayList<ActivitiesLoopImageVo> content;

	public ArrayList<ActivitiesLoopImageVo> getContent() {
		return content;
	}

	public void setContent(ArrayList<ActivitiesLoopImageVo> content) {
		this.content = content;
	}
	
	
}
