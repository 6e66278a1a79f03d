// Stand-in for the Baidu map SDK's TransitRoutePlanOption: the two nodes and city of a transit route search.
package com.baidu.mapapi.search.route;

/**
 * 公交路线规划参数
 */
public class TransitRoutePlanOption {

	PlanNode from;
	PlanNode to;
	String city;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}
}
