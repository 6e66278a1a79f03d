/*
 * Wraps a jsonArray list of ProgramVo entries; it is null until setJsonArray is called.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class ProgramListVo extends BaseVo{

	private ArrayList<ProgramVo> jsonArray;

	public ArrayList<ProgramVo> getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(ArrayList<ProgramVo> jsonArray) {
		this.jsonArray = jsonArray;
	}

	
	
}
