/*
 * Lists pricing units, each with an integer code, a unit name and a price label, and parserUnit
 * turns a stored code back into a constant. PIECE is 40 and SHEET is 20 here, the reverse of
 * XYHUnit, so the two enums' codes cannot be swapped.
 */
package com.cyvelor.zh.bean;

public enum  Unit {
    PIECE(40,"支","元/支"),
    KG(30,"千克","元/千克"),
    SHEET(20,"张","元/张"),
    TON(10,"吨","元/吨");

    Unit(int value, String unitName, String unitShow) {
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
     * Changes the shared constant, yet parserUnit switches on literals, so after this call
     * getValue and parsing can disagree.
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
     * Returns null for any code other than 10, 20, 30 or 40 (for example 0), so callers must check
     * before calling getters.
     */
    public static Unit parserUnit(int value) {
        Unit unit;
        switch (value) {
            case 40:
                unit = Unit.PIECE;
                break;
            case 30:
                unit = Unit.KG;
                break;
            case 20:
                unit = Unit.SHEET;
                break;
            case 10:
                unit = Unit.TON;
                break;
            default:
                unit = null;
                break;
        }
        return unit;
    }

}
