package com.cyvelor.zh.view.charts.highlight;

/**
 * A selected value of the chart; passed to OnChartValueSelectedListener.
 */
public class Highlight {
}
