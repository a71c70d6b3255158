/*
 * Holds the filter choices for a stock search as six lists of ConditionBean: factory, category,
 * material, surface, thickness and weight. Each list starts empty, so a new instance returns
 * non-null lists until a setter replaces one.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYHFilterOptionBean implements Serializable{

	private static final long serialVersionUID = 8511469642509693276L;
	/**
	 * Created eagerly so callers can add to it directly. If a setter stores null, the getter
	 * returns null after that.
	 */
	private List<ConditionBean> factoryList = new ArrayList<ConditionBean>();
	private List<ConditionBean> categoryList = new ArrayList<ConditionBean>();
	private List<ConditionBean> materialList = new ArrayList<ConditionBean>();
	private List<ConditionBean> surfaceList = new ArrayList<ConditionBean>();
	private List<ConditionBean> thickList = new ArrayList<ConditionBean>();
	private List<ConditionBean> weightList = new ArrayList<ConditionBean>();

	/**
	 * Returns the live list, so changes made through it change this bean.
	 */
	public List<ConditionBean> getFactoryList() {
		return factoryList;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show up
	 * here.
	 */
	public void setFactoryList(List<ConditionBean> factoryList) {
		this.factoryList = factoryList;
	}

	public List<ConditionBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<ConditionBean> categoryList) {
		this.categoryList = categoryList;
	}

	public List<ConditionBean> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<ConditionBean> materialList) {
		this.materialList = materialList;
	}

	public List<ConditionBean> getSurfaceList() {
		return surfaceList;
	}

	public void setSurfaceList(List<ConditionBean> surfaceList) {
		this.surfaceList = surfaceList;
	}

	public List<ConditionBean> getThickList() {
		return thickList;
	}

	public void setThickList(List<ConditionBean> thickList) {
		this.thickList = thickList;
	}

	public List<ConditionBean> getWeightList() {
		return weightList;
	}

	public void setWeightList(List<ConditionBean> weightList) {
		this.weightList = weightList;
	}

}
