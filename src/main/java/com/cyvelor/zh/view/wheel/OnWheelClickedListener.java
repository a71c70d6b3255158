/*
 * Callback reporting which item index was clicked on a wheel.
 */
package com.cyvelor.zh.view.wheel;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
