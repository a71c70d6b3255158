/*
 * Supplies wheel items as views built from an index, with a convertView offered for reuse, plus an
 * empty filler view, and lets observers register for and unregister from data-set changes.
 */
package com.cyvelor.zh.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {


    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
