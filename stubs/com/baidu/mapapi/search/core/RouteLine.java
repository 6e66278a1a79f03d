// Stand-in for the Baidu map SDK's RouteLine: a planned route (start, end, distance, duration, steps).
package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * 路线。Distance in metres, duration in seconds.
 */
public class RouteLine<T extends RouteStep> {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final int distance;
	private final int duration;
	private final List<T> steps;

	protected RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration,
			List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
