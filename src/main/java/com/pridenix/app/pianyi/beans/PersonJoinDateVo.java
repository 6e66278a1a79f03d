/*
 * Wraps a result list of PersonJoinResultVo entries; the getter returns the stored list itself,
 * not a copy.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class PersonJoinDateVo extends RootVo {
	
	
	private static final long serialVersionUID = 1L;
	private ArrayList<PersonJoinResultVo> result;

	public ArrayList<PersonJoinResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<PersonJoinResultVo> result) {
		this.result = result;
	}
	

}
