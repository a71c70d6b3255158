/*
 * Supplies a wheel's items as strings, with their count and a maximum length.
 */
package com.cyvelor.zh.view.wheel;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
