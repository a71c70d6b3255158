/*
 * A serializable name-and-value pair for one category option, with plain accessors.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class XYHCategoryBean implements Serializable {
	
	/**
	 * The fixed UID keeps instances serialized earlier readable across changes to the class.
	 */
	private static final long serialVersionUID = -3199007669501421281L;

	/**
	 * 名称
	 */
	private String CategoryName;
	/**
	 * 值
	 */
	private String CategoryValue;
	
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		// Fields start with a capital letter, so the parameter differs only in case and the
		// assignment needs no this.
		CategoryName = categoryName;
	}
	public String getCategoryValue() {
		return CategoryValue;
	}
	public void setCategoryValue(String categoryValue) {
		CategoryValue = categoryValue;
	}

}
