/*
 * Builds a ChartsDialog that holds a line chart inflated from a layout, and sets up the chart's
 * touch, zoom, axes and legend once during construction. The constructor calls initView, which
 * sizes the chart, then calls initChart, which in turn calls setGuides, and finally attaches the
 * view to the dialog. Callers then fill the chart through setData, set a title, and show or
 * dismiss the dialog. Each setData call replaces the chart's data with a single smoothed line
 * bound to the left axis.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvelor.zh.R;
import com.cyvelor.zh.utils.DensityUtil;
import com.cyvelor.zh.utils.ScreenUtils;
import com.cyvelor.zh.view.ChartsDialog;
import com.cyvelor.zh.view.charts.charts.LineChart;
import com.cyvelor.zh.view.charts.components.Legend;
import com.cyvelor.zh.view.charts.components.XAxis;
import com.cyvelor.zh.view.charts.components.YAxis;
import com.cyvelor.zh.view.charts.data.Entry;
import com.cyvelor.zh.view.charts.data.LineData;
import com.cyvelor.zh.view.charts.data.LineDataSet;
import com.cyvelor.zh.view.charts.highlight.Highlight;
import com.cyvelor.zh.view.charts.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class ChartsDialogHelper implements OnChartValueSelectedListener {
    private ChartsDialog dialog = null;
    private LineChart chart;
    private Context context;
    private View view;

    public ChartsDialogHelper(Context context) {
        dialog = new ChartsDialog(context);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.view_dialog_chart, null);
        chart = (LineChart) view.findViewById(R.id.line_chart);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chart.getLayoutParams();
        // Height is the screen width minus 16, divided by 2.38, truncated to an int. For example,
        // a width of 1080 gives (1080-16)/2.38 ≈ 447. The cast on the line above requires
        // RelativeLayout params, so the chart's parent in the layout must be a RelativeLayout.
        lp.height = (int) ((ScreenUtils.getScreenWidth(context) - 16) / 2.38);
        chart.setLayoutParams(lp);
        initChart(chart);

        dialog.setView(view);
    }

    private void initChart(LineChart chart) {
        // no description text
        chart.setOnChartValueSelectedListener(this);
        // The description text is empty, so the colour and text size set next apply to blank text.
        chart.setDescription("");
        chart.setDescriptionColor(Color.parseColor("#ffffffff"));
        chart.setDescriptionTextSize(DensityUtil.sp2px(context, 14f));
        chart.setNoDataTextDescription("");

        // enable value highlighting
        chart.setHighlightEnabled(true);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        // A friction coefficient of 0.9 lets a drag keep moving and slow down gradually after the
        // finger lifts.
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set a transparent background color
        chart.setBackgroundColor(Color.TRANSPARENT);

        // The 1500 ms x-axis animation starts during setup, before setData has supplied any data.
        chart.animateX(1500);
        setGuides(chart);
    }

    private void setGuides(LineChart chart) {
        // get the legend
        Legend l = chart.getLegend();

        // hide the legend
        l.setEnabled(false);

        // Only the left y-axis is shown; setData binds its line to it through AxisDependency.LEFT.
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setSpaceBetweenLabels(1);//间隔多少个显示数据
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Not forcing the axis to start at zero lets the y range fit the data's own minimum and
        // maximum.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawAxisLine(true);
        // Forcing exactly six labels spaces them evenly across the axis range instead of on
        // rounded steps.
        leftAxis.setLabelCount(6,true);

    }
    /**
     * 设置数据
     */
    public void setData(ArrayList<String> xVals, ArrayList<Entry> yVals) {

        // create a dataset
        LineDataSet set;
        // The empty label matches the legend that setGuides hides.
        set = new LineDataSet(yVals, "");
        set.setDrawCubic(true);
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(context.getResources().getColor(R.color.chart_line));
        set.setCircleColor(context.getResources().getColor(R.color.chart_line));
        set.setLineWidth(2f);
        set.setCircleSize(3f);
        // A fill alpha of 65 out of 255 is about 25% opacity.
        set.setFillAlpha(65);
        set.setFillColor(context.getResources().getColor(R.color.chart_line));
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setDrawCircleHole(false);

        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // A new LineData is built on every call, so any earlier data on the chart is replaced
        // rather than appended to.
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);

        // set data
        chart.setData(data);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * Show and Dismiss only forward to the dialog; the chart is already part of its view from
     * construction.
     */
    public void Show() {
        dialog.show();
    }

    public void Dismiss() {
        dialog.Dismiss();
    }


    /**
     * These callbacks arrive because initChart registers this helper, but neither method does
     * anything with them.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
