/*
 * Groups ConditionBean children under one named parent for ZSelectDialog, which reads the title
 * from name and the second level from items.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;
import java.util.List;

public class ConditionParentBean implements ZSelectDialog.ZSelectParentBean<ConditionBean> {

	private String name;
	private String value;
	private String frist;
	private List<ConditionBean> items;

	@Override
	public String getTitle() {
		return name;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this bean. It is null until
	 * setItems is called.
	 */
	@Override
	public List<ConditionBean> getItems() {
		return items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFrist(String frist) {
		this.frist = frist;
	}

	public void setItems(List<ConditionBean> items) {
		this.items = items;
	}
}
