/*
 * Mutable holder for a variety's title, code and spec, with plain getters and setters;
 * implementing ZSelectDialog.ZSelectBean lets it be passed wherever that dialog expects a
 * ZSelectBean.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;

public class VarietyBean implements ZSelectDialog.ZSelectBean {

	private String title;
	private String code;
	private String spec;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}
}
