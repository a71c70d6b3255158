package com.cyvelor.zh.view.charts.utils;

import android.graphics.Matrix;

/**
 * Maps (x index, value) pairs onto pixels of the content area.
 */
public class Transformer {
    private final Matrix matrix = new Matrix();
    private final ViewPortHandler viewPort;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    /**
     * Fits x from xMin to xMin+xRange and y from yMin to yMin+yRange into the content area,
     * larger values upwards.
     */
    public void prepareMatrix(float xMin, float xRange, float yMin, float yRange) {
        matrix.setTranslate(-xMin, -yMin);
        matrix.postScale(viewPort.content.width() / xRange, -viewPort.content.height() / yRange);
        matrix.postTranslate(viewPort.content.left, viewPort.content.bottom);
        matrix.postConcat(viewPort.touch);
    }

    public void pointValuesToPixel(float[] pts) {
        matrix.mapPoints(pts);
    }
}
