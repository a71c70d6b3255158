/*
 * Plain get/set record of one app release: a version name and number, the release content, a url
 * and whether the update is forced. Because it is Serializable, it can travel whole in an Intent
 * or Bundle extra.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

	/**
	 * Serialized copies only deserialize while this id matches, so raise it only when the fields
	 * change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String versionName;
	private int versionCode;
	private String content;
	private String url;
	private boolean forceUpdate;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
