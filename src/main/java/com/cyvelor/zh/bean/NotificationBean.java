/*
 * One notification: an id, its text, a creation time held as a long and an integer message type.
 */
package com.cyvelor.zh.bean;

public class NotificationBean {

	private String id;
	private String content;
	private long createTime;
	/**
	 * A bare int code. No enum in this class maps it, so callers compare the numbers themselves.
	 */
	private int messageType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
