/*
 * Holds one message for the user: a numeric id, a title, content, a creation time, a numeric read
 * flag and a further id kept as text, each with plain accessors.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我的消息
 */
public class OwnerMessage {

	/**
	 * This is an int, so it reads 0 until it is set. The same holds for readFlag, so an unset flag
	 * reads as not 1.
	 */
	private int ownerMessageId;
	private String messageTitle;
	private String messageContent;
	private String createTime;
	/** 1 表示已读 */
	private int readFlag;
	/**
	 * Held as text, unlike the int message id, so it is neither parsed nor checked here.
	 */
	private String otherId;

	public int getOwnerMessageId() {
		return ownerMessageId;
	}

	public void setOwnerMessageId(int ownerMessageId) {
		this.ownerMessageId = ownerMessageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

}
