/*
 * Callback reporting that a wheel's value moved from oldValue to newValue.
 */
package com.cyvelor.zh.view.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
