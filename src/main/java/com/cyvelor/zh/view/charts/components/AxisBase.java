/*
 * Holds the drawing settings that both axes share. Each one is a plain field with a getter and a
 * setter. Setters only store the value: none checks it and none triggers a redraw. The fields are
 * package-private, so XAxis, YAxis and other classes in this package can read them directly.
 * Colours are packed ARGB ints in the form android.graphics.Color produces.
 */
package com.cyvelor.zh.view.charts.components;

import android.graphics.Color;

/**
 * What the x and the y axis share: label colour, grid lines and axis line.
 */
public abstract class AxisBase {
    int textColor = Color.BLACK;
    /**
     * Grid lines and the axis line are on by default, and both default to grey.
     */
    boolean drawGridLines = true;
    int gridColor = Color.GRAY;
    boolean drawAxisLine = true;
    int axisLineColor = Color.GRAY;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }
}
