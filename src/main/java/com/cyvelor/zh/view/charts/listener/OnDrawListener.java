package com.cyvelor.zh.view.charts.listener;

import com.cyvelor.zh.view.charts.data.DataSet;
import com.cyvelor.zh.view.charts.data.Entry;

/**
 * Finger-drawing reports each added or moved Entry, then the whole DataSet once drawing finishes.
 */
public interface OnDrawListener {

    /**
     * Called when an Entry has been added with finger-drawing.
     */
    public void onEntryAdded(Entry entry);

    /**
     * Called when an Entry has been moved with finger-drawing.
     */
    public void onEntryMoved(Entry entry);

    /**
     * Called when the finger-drawing has finished.
     */
    public void onDrawFinished(DataSet<?> dataSet);

}
