/*
 * Lists the pricing units that XYHProductBean uses, each with an integer code, a unit name and a
 * price label, and parserUnit maps a code back. The codes are TON 10, PIECE 20, KG 30 and SHEET
 * 40, so PIECE and SHEET differ from Unit and the two enums' codes cannot be swapped.
 */
package com.cyvelor.zh.bean;

public enum XYHUnit {
    PIECE(20,"支","元/支"),
    KG(30,"千克","元/千克"),
    SHEET(40,"张","元/张"),
    TON(10,"吨","元/吨");

    XYHUnit(int value, String unitName, String unitShow) {
        this.value = value;
        this.unitName = unitName;
        this.unitShow = unitShow;
    }

    private int value;
    private String unitName;
    private String unitShow;

    public int getValue() {
        return value;
    }

    /**
     * Changes the shared constant, but parserUnit matches literals, so after this call getValue
     * and parsing can disagree.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitShow() {
        return unitShow;
    }

    public void setUnitShow(String unitShow) {
        this.unitShow = unitShow;
    }

    /**
     * Returns null for any code other than 10, 20, 30 or 40, and XYHProductBean.setPriceUnit
     * stores that null as its unit.
     */
    public static XYHUnit parserUnit(int value) {
        XYHUnit unit;
        switch (value) {
            case 10:
                unit = XYHUnit.TON;
                break;
            case 20:
                unit = XYHUnit.PIECE;
                break;
            case 30:
                unit = XYHUnit.KG;
                break;
            case 40:
                unit = XYHUnit.SHEET;
                break;
            default:
                unit = null;
                break;
        }
        return unit;
    }

}
