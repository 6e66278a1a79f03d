// Stand-in for the Baidu map SDK's WalkingRoutePlanOption: the two nodes of a walking route search.
package com.baidu.mapapi.search.route;

/**
 * 步行路线规划参数
 */
public class WalkingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
