package com.cyvelor.zh.view.charts.listener;

import android.view.MotionEvent;

/**
 * Listener for callbacks when doing gestures on the chart.
 * 
 */
public interface OnChartGestureListener {
	
	/**
	 * Callbacks when a touch-gesture has started on the chart (ACTION_DOWN)
	 */
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);
	
	/**
	 * Callbacks when a touch-gesture has ended on the chart (ACTION_UP, ACTION_CANCEL)
	 */
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);
	
	/**
	 * Callbacks when the chart is longpressed.
	 */
	public void onChartLongPressed(MotionEvent me);
	
	/**
	 * Callbacks when the chart is double-tapped.
	 */
	public void onChartDoubleTapped(MotionEvent me);
	
	/**
	 * Callbacks when the chart is single-tapped.
	 */
	public void onChartSingleTapped(MotionEvent me);

	/**
	 * Callbacks then a fling gesture is made on the chart.
	 */
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
	
	/**
	 * Callbacks when the chart is scaled / zoomed.
	 * 
	 * @param scaleX scalefactor on the x-axis
	 * @param scaleY scalefactor on the y axix
	 */
	public void onChartScale(MotionEvent me, float scaleX, float scaleY);
	
	/**
	 * Callbacks when the chart is moved / translated via drag.
	 */
	public void onChartTranslate(MotionEvent me, float dX, float dY);
}
