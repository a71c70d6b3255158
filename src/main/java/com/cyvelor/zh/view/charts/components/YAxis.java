package com.cyvelor.zh.view.charts.components;

/**
 * A value axis with its labels and horizontal grid lines.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    boolean enabled = true;
    boolean startAtZero = true;
    boolean drawLimitLinesBehindData;
    int labelCount = 6;
    boolean forceLabels;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    /**
     * With force, exactly count labels are spread evenly over the range; otherwise about count
     * labels at round steps.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
