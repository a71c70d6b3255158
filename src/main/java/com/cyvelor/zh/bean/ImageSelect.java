/*
 * Holds a single image path as a string, with nothing else attached.
 */
package com.cyvelor.zh.bean;

public class ImageSelect {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
