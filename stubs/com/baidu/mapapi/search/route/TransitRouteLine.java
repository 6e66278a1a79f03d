// Stand-in for the Baidu map SDK's TransitRouteLine: a transit route; its steps may name a vehicle.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/**
 * 公交路线
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration,
			List<TransitStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}

	public static class TransitStep extends RouteStep {

		private final VehicleInfo vehicleInfo;

		TransitStep(String instructions, RouteNode entrace, VehicleInfo vehicleInfo) {
			super(instructions, entrace);
			this.vehicleInfo = vehicleInfo;
		}

		/**
		 * The vehicle ridden on this step, or null for a step on foot.
		 */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
