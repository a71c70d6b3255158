/*
 * One row of a price search: the price as text, the product's attributes (material, width,
 * thickness, surface, factory, market, category, code, remark) and the data for a price chart.
 * xVals and yVals hold the chart's axis labels and its points as Entry objects from the app's
 * charts package, and both lists are stored and returned by reference. The unit stays a raw int
 * code until getUnitEnum converts it with Unit.parserUnit.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.charts.data.Entry;
import java.util.ArrayList;

public class PriceSearchItemBean {

	private String price;
	private String marketName;
	private String materialName;
	private String widthName;
	/**
	 * An int, not a boolean. It is stored and returned as given, so callers compare its codes
	 * themselves.
	 */
	private int isAm;
	private String factoryName;
	private String surfaceName;
	/**
	 * thinkCode and thickName are separate fields. Setting one leaves the other unchanged.
	 */
	private String thinkCode;
	private String thickName;
	private String code;
	private String category;
	private String remark;
	/**
	 * Raw unit code. Read it through getUnitEnum to get a Unit.
	 */
	private int unit;
	private String chartTitle;
	/**
	 * The chart's label list, held by reference. Changes made through getxVals show in this bean.
	 */
	private ArrayList<String> xVals;
	/**
	 * Entry points for the chart, held by reference like xVals. Nothing here checks that the two
	 * lists have the same size.
	 */
	private ArrayList<Entry> yVals;

	/**
	 * Null for a unit code Unit does not know.
	 */
	public Unit getUnitEnum() {
		// Converts on every call, so a later setUnit takes effect at once.
		return Unit.parserUnit(unit);
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getWidthName() {
		return widthName;
	}

	public void setWidthName(String widthName) {
		this.widthName = widthName;
	}

	public int getIsAm() {
		return isAm;
	}

	public void setIsAm(int isAm) {
		this.isAm = isAm;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getSurfaceName() {
		return surfaceName;
	}

	public void setSurfaceName(String surfaceName) {
		this.surfaceName = surfaceName;
	}

	public String getThinkCode() {
		return thinkCode;
	}

	public void setThinkCode(String thinkCode) {
		this.thinkCode = thinkCode;
	}

	public String getThickName() {
		return thickName;
	}

	public void setThickName(String thickName) {
		this.thickName = thickName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public ArrayList<String> getxVals() {
		return xVals;
	}

	public void setxVals(ArrayList<String> xVals) {
		this.xVals = xVals;
	}

	public ArrayList<Entry> getyVals() {
		return yVals;
	}

	public void setyVals(ArrayList<Entry> yVals) {
		this.yVals = yVals;
	}
}
