// Stand-in for the Baidu map SDK's RoutePlanSearch: answers one straight step between the two nodes'
// locations, its length by great-circle distance and its time at a plain speed for the mode
// (walking 5 km/h, transit 20 km/h, driving 40 km/h). Nodes given only by place name are not found.
// Answers go to the listener on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划检索
 */
public class RoutePlanSearch {

	private static final double WALKING_KMH = 5;
	private static final double TRANSIT_KMH = 20;
	private static final double DRIVING_KMH = 40;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the SDK, which plans routes through Baidu's online route service, this stub builds
	 * the route on the device and makes no network request.
	 */
	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (located(option.from, option.to)) {
			RouteNode start = node(option.from);
			RouteNode end = node(option.to);
			int distance = distance(option.from, option.to);
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			steps.add(new WalkingRouteLine.WalkingStep("步行" + distance + "米到达终点", start));
			result.getRouteLines().add(new WalkingRouteLine(start, end, distance,
					duration(distance, WALKING_KMH), steps));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	/**
	 * This stub never reads the option's city, while the SDK's transit search plans within that
	 * city.
	 */
	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		if (located(option.from, option.to)) {
			RouteNode start = node(option.from);
			RouteNode end = node(option.to);
			int distance = distance(option.from, option.to);
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep("乘车" + distance + "米到达终点", start, null));
			result.getRouteLines().add(new TransitRouteLine(start, end, distance,
					duration(distance, TRANSIT_KMH), steps));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (located(option.from, option.to)) {
			RouteNode start = node(option.from);
			RouteNode end = node(option.to);
			int distance = distance(option.from, option.to);
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			steps.add(new DrivingRouteLine.DrivingStep("驾车行驶" + distance + "米到达终点", start));
			result.getRouteLines().add(new DrivingRouteLine(start, end, distance,
					duration(distance, DRIVING_KMH), steps));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	/**
	 * Answers still on their way are dropped.
	 */
	public void destroy() {
		listener = null;
	}

	private static boolean located(PlanNode from, PlanNode to) {
		return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
	}

	private static RouteNode node(PlanNode plan) {
		return new RouteNode(plan.getName(), plan.getLocation());
	}

	/** 米 */
	private static int distance(PlanNode from, PlanNode to) {
		return (int) Math.round(DistanceUtil.getDistance(from.getLocation(), to.getLocation()));
	}

	/** 秒 */
	private static int duration(int metres, double kmh) {
		return (int) Math.round(metres * 3.6 / kmh);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
