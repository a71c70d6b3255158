/*
 * Serializable news item with a title, an image URL and a link. All three are plain strings stored
 * as given.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {

	/**
	 * Fixed at 1 so the stream version does not shift with each recompile. Change it only when the
	 * field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String imageUrl;
	private String link;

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
}
