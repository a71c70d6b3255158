/*
 * A selectable tag with text to show, a value, and a check flag set through setCheck.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String text;
	private String value;
	/**
	 * Defaults to false. Because the bean is Serializable, the check state travels with the tag.
	 */
	private boolean check;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
