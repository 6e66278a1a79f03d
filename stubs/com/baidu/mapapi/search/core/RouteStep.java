// Stand-in for the Baidu map SDK's RouteStep: one step of a route line.
package com.baidu.mapapi.search.core;

/**
 * 路段
 */
public class RouteStep {

	private final String instructions;
	private final RouteNode entrace;

	protected RouteStep(String instructions, RouteNode entrace) {
		this.instructions = instructions;
		this.entrace = entrace;
	}

	public String getInstructions() {
		return instructions;
	}

	public RouteNode getEntrace() {
		return entrace;
	}
}
