/*
 * Touch listener that inherits the no-op gesture callbacks; onTouch returns false for every event,
 * so it never consumes touches.
 */
package com.cyvelor.zh.view.charts.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDrawLineChartTouchListener  extends GestureDetector.SimpleOnGestureListener implements
        View.OnTouchListener {



    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return false;
    }
}
