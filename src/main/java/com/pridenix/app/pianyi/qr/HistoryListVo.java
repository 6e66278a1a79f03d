/*
 * Wraps the history entries in the property "json", the shape fastjson maps the stored history
 * string into. The list starts empty, not null.
 */
package com.pridenix.app.pianyi.qr;

import java.util.ArrayList;
import java.util.List;

public class HistoryListVo{

	private List<HistoryMessageVo> json = new ArrayList<HistoryMessageVo>();

	public List<HistoryMessageVo> getJson() {
		return json; 
	}

	public void setJson(List<HistoryMessageVo> json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "MessageVo [list=" + json + "]";
	}
}
