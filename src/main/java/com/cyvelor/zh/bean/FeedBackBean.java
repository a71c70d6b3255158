/*
 * Carries one feedback entry: free text, the tags chosen for it and the paths of attached images.
 */
package com.cyvelor.zh.bean;

import java.util.List;

public class FeedBackBean {

	private String content;
	/**
	 * Each TagBean keeps its own check flag. This list only holds the tags as given.
	 */
	private List<TagBean> tagList;
	/**
	 * Paths are plain strings, and the list is held by reference.
	 */
	private List<String> imagePaths;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<TagBean> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagBean> tagList) {
		this.tagList = tagList;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}
}
