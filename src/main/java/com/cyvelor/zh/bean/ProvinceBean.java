/*
 * A province for ZSelectDialog: its name is the title and its CityBean list supplies the second
 * level.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;
import java.util.List;

public class ProvinceBean implements ZSelectDialog.ZSelectParentBean<CityBean> {

	/**
	 * The numeric id is kept apart from the name. getTitle uses only the name.
	 */
	private int id;
	private String name;
	private List<CityBean> items;

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public List<CityBean> getItems() {
		return items;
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

	public void setItems(List<CityBean> items) {
		this.items = items;
	}
}
