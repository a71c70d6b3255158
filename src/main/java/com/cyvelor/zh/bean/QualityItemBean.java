/*
 * Serializable quality-check item: an id, a name and a remark, each a string stored as given.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class QualityItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String itemRemark;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * May return null. No default text is supplied here.
	 */
	public String getItemRemark() {
		return itemRemark;
	}

	public void setItemRemark(String itemRemark) {
		this.itemRemark = itemRemark;
	}
}
