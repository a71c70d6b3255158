/*
 * Runnable that holds a value position, a transformer, a viewport handler and a view from
 * construction, so it can be posted and run later. When run, it converts the x-index/y-value pair
 * to pixel coordinates and passes that point on for centering.
 */
package com.cyvelor.zh.view.charts.jobs;

import android.view.View;

import com.cyvelor.zh.view.charts.utils.Transformer;
import com.cyvelor.zh.view.charts.utils.ViewPortHandler;

/**
 * Runnable that centers the viewport of the given view on the given
 * x-index and y-value.
 */
public class MoveViewJob implements Runnable {

    protected ViewPortHandler mViewPortHandler;

    protected float xIndex = 0f;
    protected float yValue = 0f;

    protected Transformer mTrans;
    protected View view;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xIndex, float yValue,
                       Transformer trans, View v) {

        this.mViewPortHandler = viewPortHandler;

        this.xIndex = xIndex;
        this.yValue = yValue;
        this.mTrans = trans;
        this.view = v;
    }

    @Override
    public void run() {

        float[] pts = new float[] {xIndex, yValue};

        // The return value is not used and pts is passed on after this call, so the conversion is
        // expected to overwrite the array in place.
        mTrans.pointValuesToPixel(pts);

        mViewPortHandler.centerViewPort(pts, view);
    }
}
