/*
 * Pairs a list of entries with a label and per-line drawing settings. The constructor keeps the
 * caller's list itself rather than a copy, and getValues returns that same list, so later changes
 * to it show here. The type bound lets subclasses fix the entry type.
 */
package com.cyvelor.zh.view.charts.data;

import android.graphics.Color;

import com.cyvelor.zh.view.charts.components.YAxis;

import java.util.List;

/**
 * Entries of one line with their label and colours.
 */
public class DataSet<T extends Entry> {
    private final List<T> values;
    final String label;
    /**
     * The default line colour is the same light blue that LineDataSet uses for circles and fill.
     */
    int color = Color.rgb(140, 234, 255);
    boolean drawValues = true;
    /**
     * LEFT is the only AxisDependency constant, so this default is also the only possible value.
     */
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    int highLightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }
}
