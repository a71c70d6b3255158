package com.cyvelor.zh.view.charts.listener;

/**
 * Touch handling of the chart; its gestures are reported to OnChartGestureListener.
 */
public class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
