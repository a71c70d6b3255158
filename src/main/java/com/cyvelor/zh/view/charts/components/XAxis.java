package com.cyvelor.zh.view.charts.components;

/**
 * The x axis: one label per x index, drawn below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    float textSize = 10f;
    int spaceBetweenLabels = 4;
    float axisLineWidth = 1f;
    XAxisPosition position = XAxisPosition.BOTTOM;

    /**
     * Size in dp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * The least free space between two labels, in characters; labels that would come closer
     * are skipped.
     */
    public void setSpaceBetweenLabels(int spaceBetweenLabels) {
        this.spaceBetweenLabels = spaceBetweenLabels;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /**
     * Width in dp.
     */
    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
