/*
 * Holds one appointment record: appointId, appointDate and startContent, as the sample comment
 * shows, plus startName and a nested commentResult list of PersonJoinCommentVo. It extends
 * nothing, and PersonJoinDateVo gathers these records in its result list.
 */
package com.pridenix.app.pianyi.beans;

import java.util.ArrayList;

public class PersonJoinResultVo {
	


	/**
	 * "appointId":"4B89E3AB5E814C31A08A9C5DC6FB7DEA",
               "appointDate": "2015-05-30",
               "startContent":"开始到了"
	 */
	private String appointId;
	private String appointDate;
	private String startName;
	private String startContent;
	/**
	 * commentResult is absent from the sample and stays null until set, so callers must check it
	 * before iterating.
	 */
	private ArrayList<PersonJoinCommentVo> commentResult;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	public String getAppointDate() {
		return appointDate;
	}

	public void setAppointDate(String appointDate) {
		this.appointDate = appointDate;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getStartContent() {
		return startContent;
	}

	public void setStartContent(String startContent) {
		this.startContent = startContent;
	}

	public ArrayList<PersonJoinCommentVo> getCommentResult() {
		return commentResult;
	}

	public void setCommentResult(
			ArrayList<PersonJoinCommentVo> commentResult) {
		this.commentResult = commentResult;
	}

}
