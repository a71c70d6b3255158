/*
 * Callback pair marking the start and end of scrolling on a wheel.
 */
package com.cyvelor.zh.view.wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
