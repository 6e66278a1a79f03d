/*
 * Carries one activity's full details in a server reply. Because it extends BaseVo, it also
 * inherits rescode and resdesc and is Serializable. Counts, the deadline and the state are all
 * kept as text, so callers must parse them before any comparison or arithmetic. The two lists hold
 * the people who have signed up and the merchants the activity applies to. Serializing an instance
 * also needs the element types of those lists to be serializable.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

/**
 * 类描述：活动详情
 */
public class ActivityDetailVo extends BaseVo {

	private String activityName;
	/** 分享链接的地址前缀 */
	private String activityPrefix;
	private String activityRule;
	/** 已报名人数 */
	private String drawPeople;
	/** 限报人数 */
	private String peopleNum;
	/** 报名截止时间 */
	private String overTime;
	private String imageUrl;
	/** "0" 表示当前用户未报名 */
	private String joinIs;
	/** 活动状态："3"、"4"、"5" */
	private String state;
	/** 已报名的人 */
	private ArrayList<DrawPeopleVo> drawPeopleList;
	/** 活动适用的商家 */
	private ArrayList<UseMeracherVo> useMerchants;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityPrefix() {
		return activityPrefix;
	}

	public void setActivityPrefix(String activityPrefix) {
		this.activityPrefix = activityPrefix;
	}

	public String getActivityRule() {
		return activityRule;
	}

	public void setActivityRule(String activityRule) {
		this.activityRule = activityRule;
	}

	public String getDrawPeople() {
		return drawPeople;
	}

	public void setDrawPeople(String drawPeople) {
		this.drawPeople = drawPeople;
	}

	/**
	 * Kept as text like drawPeople, so parse both before comparing them. As strings, "9" sorts
	 * after "10".
	 */
	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getJoinIs() {
		return joinIs;
	}

	public void setJoinIs(String joinIs) {
		this.joinIs = joinIs;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 * It is null until setDrawPeopleList runs.
	 */
	public ArrayList<DrawPeopleVo> getDrawPeopleList() {
		return drawPeopleList;
	}

	/**
	 * Keeps the caller's list by reference, without copying it.
	 */
	public void setDrawPeopleList(ArrayList<DrawPeopleVo> drawPeopleList) {
		this.drawPeopleList = drawPeopleList;
	}

	public ArrayList<UseMeracherVo> getUseMerchants() {
		return useMerchants;
	}

	public void setUseMerchants(ArrayList<UseMeracherVo> useMerchants) {
		this.useMerchants = useMerchants;
	}

}
