/*
 * Fixes the entry type to plain Entry and adds settings for drawing one line. These are straight
 * or cubic segments, the line width, a circle on each value with its colour, radius and optional
 * hole, and the fill colour and alpha. The constructor requires an ArrayList, which is handed on
 * to DataSet unchanged. Setters only store values, without range checks.
 */
package com.cyvelor.zh.view.charts.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A data set drawn as a line (straight or cubic) with a circle on each value.
 */
public class LineDataSet extends DataSet<Entry> {
    /**
     * False by default, so the line is drawn as straight segments unless setDrawCubic(true) is
     * called.
     */
    boolean drawCubic;
    int circleColor = Color.rgb(140, 234, 255);
    float lineWidth = 1f;
    float circleSize = 4f;
    /**
     * On Android's 0 to 255 alpha scale, 85 is one third opaque.
     */
    int fillAlpha = 85;
    /**
     * The circle and fill colours default to DataSet's line colour, so one setColor call does not
     * change them.
     */
    int fillColor = Color.rgb(140, 234, 255);
    /**
     * The circle hole is on by default.
     */
    boolean drawCircleHole = true;

    public LineDataSet(ArrayList<Entry> values, String label) {
        super(values, label);
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Radius in dp.
     */
    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }
}
