/*
 * Serializable recommended item with a title, an image URL, a link, an end time and a flag for
 * showing that end time.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String imageUrl;
	private String link;
	/**
	 * endTime is an int whose unit this class does not fix. showEndTime is stored independently
	 * and is not derived from it, so a zero endTime can still be flagged for display.
	 */
	private int endTime;
	private boolean showEndTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public boolean isShowEndTime() {
		return showEndTime;
	}

	public void setShowEndTime(boolean showEndTime) {
		this.showEndTime = showEndTime;
	}
}
