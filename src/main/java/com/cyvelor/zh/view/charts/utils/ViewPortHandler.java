package com.cyvelor.zh.view.charts.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The area the values are drawn in, and how far the drawing is moved within it.
 */
public class ViewPortHandler {
    final RectF content = new RectF();
    final Matrix touch = new Matrix();

    public void setContentRect(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return content;
    }

    /**
     * Moves the drawing so that the pixel point pts lands in the centre of the content area.
     */
    public void centerViewPort(float[] pts, View view) {
        touch.postTranslate(content.centerX() - pts[0], content.centerY() - pts[1]);
        view.invalidate();
    }
}
