/*
 * Wraps a Unit so it can be an item in a ZSelectDialog whose title is the unit's name.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.view.ZSelectDialog;

public class UnitSelectBean implements ZSelectDialog.ZSelectBean {
    public UnitSelectBean(Unit unit) {
        setUnit(unit);
    }

    Unit unit;

    /**
     * Throws NullPointerException when the wrapped unit is null, for example one from parserUnit
     * on an unknown code.
     */
    @Override
    public String getTitle() {
        return unit.getUnitName();
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}
