/*
 * Wraps one page of points records. getContent returns the stored list itself and is null until
 * set.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

/**
 * 类描述：积分记录的一页
 */
public class IntegralResult {

	private List<IntegraContent> content;

	public List<IntegraContent> getContent() {
		return content;
	}

	public void setContent(List<IntegraContent> content) {
		this.content = content;
	}

}
