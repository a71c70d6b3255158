/*
 * Holds a city's id and name; getTitle returns the name for ZSelectDialog rows.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;

public class CityBean implements ZSelectDialog.ZSelectBean {

	private int id;
	private String name;

	@Override
	public String getTitle() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
