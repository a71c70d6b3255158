/*
 * Serializable set of price search filters: one ConditionBean for each single-choice condition,
 * such as category, market or width, plus a list of chosen producers. The instance method
 * getProducerNames delegates to the static one. That static method builds a comma-separated
 * display string from any list of ConditionBean, so callers can format a selection without
 * building a bean.
 */
package com.cyvelor.zh.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PriceSearchBean implements Serializable {

    private static final long serialVersionUID = 4037802384864411934L;
    private ConditionBean category;
    private ConditionBean market;
    private ConditionBean materical;
    private ConditionBean surface;
    private ConditionBean width;
    private ConditionBean thickiness;
    private List<ConditionBean> producters;

    public ConditionBean getCategory() {
        return category;
    }

    public void setCategory(ConditionBean category) {
        this.category = category;
    }

    public ConditionBean getMarket() {
        return market;
    }

    public void setMarket(ConditionBean market) {
        this.market = market;
    }

    public ConditionBean getSurface() {
        return surface;
    }

    public void setSurface(ConditionBean surface) {
        this.surface = surface;
    }

    public ConditionBean getMaterical() {
        return materical;
    }

    public void setMaterical(ConditionBean materical) {
        this.materical = materical;
    }

    public ConditionBean getWidth() {
        return width;
    }

    public void setWidth(ConditionBean width) {
        this.width = width;
    }

    public ConditionBean getThickiness() {
        return thickiness;
    }

    public void setThickiness(ConditionBean thickiness) {
        this.thickiness = thickiness;
    }

    public List<ConditionBean> getProducters() {
        return producters;
    }

    public void setProducters(List<ConditionBean> producters) {
        this.producters = producters;
    }

    public String getProducerNames() {
        return getProducerNames(producters);
    }

    /**
     * Returns an empty string for a null or empty list; otherwise it joins the names with commas,
     * so the names A and B give "A,B". A comma is added only once the text built so far is
     * non-empty, so an empty first name produces no leading comma.
     */
    public static String getProducerNames(List<ConditionBean> data) {
        String producterNames = "";
        if (data != null && data.size() > 0) {
            for (ConditionBean cb : data) {
                if (!TextUtils.isEmpty(producterNames)) {
                    producterNames += ",";
                }
                producterNames += cb.getName();
            }
        }
        return producterNames;
    }
}
