// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * 驾车路线
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration,
			List<DrivingStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	public static class DrivingStep extends RouteStep {

		DrivingStep(String instructions, RouteNode entrace) {
			super(instructions, entrace);
		}
	}
}
