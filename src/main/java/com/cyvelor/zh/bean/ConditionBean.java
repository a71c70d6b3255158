/*
 * Holds one selectable filter choice for ZSelectDialog: a name, a value and a selected flag. It
 * can be serialized with the rest of the selection state.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;
import java.io.Serializable;

public class ConditionBean implements ZSelectDialog.ZSelectBean, Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	private String frist;
	private boolean selected;

	/**
	 * The dialog's title is the name, so getTitle and getName always return the same field.
	 */
	@Override
	public String getTitle() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFrist(String frist) {
		this.frist = frist;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only stores the flag. Any single-choice rule is left to the caller.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
