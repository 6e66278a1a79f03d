/*
 * Carries a list of InviteAppointItemVo entries under result; the setter keeps the caller's list
 * itself, not a copy.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class InviteAppointVo extends RootVo {

	private static final long serialVersionUID = 1L;

	private ArrayList<InviteAppointItemVo> result;

	public ArrayList<InviteAppointItemVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<InviteAppointItemVo> result) {
		this.result = result;
	}



}
