/*
 * One ZSelectDialog choice, shown by its title, with an integer code that can be stored alongside
 * it.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;

public class InvoiceBean implements ZSelectDialog.ZSelectBean {

	private String title;
	private int code;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
