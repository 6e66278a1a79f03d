/*
 * Holds a friend list as FriendsResultVo entries plus an applyNum string. The two are set
 * separately, so applyNum is never derived from the list.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class FriendsVo extends RootVo {

	private static final long serialVersionUID = 1L;
	private String applyNum;
	private ArrayList<FriendsResultVo> result;

	public ArrayList<FriendsResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<FriendsResultVo> result) {
		this.result = result;
	}

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

}
