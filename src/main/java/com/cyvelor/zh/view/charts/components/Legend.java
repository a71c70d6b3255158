/*
 * Holds a single legend on/off flag, true by default, with a setter only.
 */
package com.cyvelor.zh.view.charts.components;

/**
 * The chart's legend switch.
 */
public class Legend {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
