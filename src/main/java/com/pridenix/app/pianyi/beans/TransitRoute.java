/*
 * Describes one route for display: a name, a formatted time and distance, per-step descriptions
 * with their start points in two lists, and the Baidu map RouteLine it came from.
 */
package com.pridenix.app.pianyi.beans;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;

/**
 * 类描述：一条路线（公交、驾车或步行）
 */
public class TransitRoute {

	private String name;
	/** 如 "25 分钟" */
	private String time;
	/** 如 "2.35 Km" */
	private String distance;
	/** 各段说明 */
	private ArrayList<String> stepList;
	/** 各段起点 */
	private ArrayList<String> stepListstart;
	/** 百度地图的路线 */
	private RouteLine<?> routeLine;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<String> getStepList() {
		return stepList;
	}

	public void setStepList(ArrayList<String> stepList) {
		this.stepList = stepList;
	}

	public ArrayList<String> getStepListstart() {
		return stepListstart;
	}

	public void setStepListstart(ArrayList<String> stepListstart) {
		this.stepListstart = stepListstart;
	}

	public RouteLine<?> getRouteLine() {
		return routeLine;
	}

	public void setRouteLine(RouteLine<?> routeLine) {
		this.routeLine = routeLine;
	}

}
