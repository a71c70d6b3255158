package com.cyvelor.zh.view.charts.listener;

import com.cyvelor.zh.view.charts.data.Entry;
import com.cyvelor.zh.view.charts.highlight.Highlight;

/**
 * Implementers get the selected Entry together with its Highlight; ChartsDialogHelper implements
 * both methods with empty bodies.
 */
public interface OnChartValueSelectedListener {
		
		/**
		 * Called when a value has been selected inside the chart.
		 * 
		 * @param e The selected Entry.
		 * @param dataSetIndex The index in the datasets array of the data
		 *            object the Entrys DataSet is in.
		 */
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h);

		/**
		 * Called when nothing has been selected or an "un-select" has been made.
		 */
    public void onNothingSelected();
}
