/*
 * Holds the criteria for a stock product search: category value, factory, material, surface,
 * weight and thickness codes, a sort code, a supplier id and a discount-only flag. Category starts
 * at a preset value, sort at 2, the other text codes at empty strings, and the flag at false. So a
 * fresh instance has a value in every field except supplierId.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;

public class XYHProductSearchBean implements Serializable {
	/**
	 * The fixed UID keeps instances serialized earlier readable across changes to the class.
	 */
	private static final long serialVersionUID = 3870081808593297095L;
	/**
	 * 品种
	 */
	private String categoryValue = "卷";
	/*厂家*/
	private String factoryCode = "";
	/**
	 * 材质
	 */
	private String materialCode = "";
	/**
	 * 表面
	 */
	private String surfaceCode = "";
	/**
	 * 重量
	 */
	private String weightCode= "";
	/**
	 * 厚度
	 */
	private String thickCode = "";
	/**
	 * 排序
	 */
	private int sort = 2;

	/**
	 * The only criterion without an initializer, so it stays null until set, unlike the
	 * empty-string codes.
	 */
	private String supplierId;

	/**
	 * 是否优惠
	 * true=优惠;false=非优惠
	 */
	private boolean isOnlyDiscount=false;

	public String getCategoryValue() {
		return categoryValue;
	}

	/**
	 * Setters store whatever they are given, null included, and replace the default.
	 */
	public void setCategoryValue(String categoryValue) {
		this.categoryValue = categoryValue;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public String getSurfaceCode() {
		return surfaceCode;
	}

	public void setSurfaceCode(String surfaceCode) {
		this.surfaceCode = surfaceCode;
	}

	public String getWeightCode() {
		return weightCode;
	}

	public void setWeightCode(String weightCode) {
		this.weightCode = weightCode;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getFactoryCode() {
		return factoryCode;
	}

	public void setFactoryCode(String factoryCode) {
		this.factoryCode = factoryCode;
	}

	public boolean isOnlyDiscount() {
		return isOnlyDiscount;
	}

	/**
	 * Under JavaBeans naming this pair forms a property called onlyDiscount.
	 */
	public void setOnlyDiscount(boolean onlyDiscount) {
		isOnlyDiscount = onlyDiscount;
	}

	public String getThickCode() {
		return thickCode;
	}

	public void setThickCode(String thickCode) {
		this.thickCode = thickCode;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
}
