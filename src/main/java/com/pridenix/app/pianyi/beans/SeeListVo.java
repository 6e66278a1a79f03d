/*
 * Wraps a result list of SeeListResultVo entries under RootVo; the fixed serialVersionUID matters
 * only if RootVo makes the type Serializable.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class SeeListVo extends RootVo{

	
	private static final long serialVersionUID = 8754104123971569727L;
	private ArrayList<SeeListResultVo> result;

	public ArrayList<SeeListResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeListResultVo> result) {
		this.result = result;
	}

	
	
}
