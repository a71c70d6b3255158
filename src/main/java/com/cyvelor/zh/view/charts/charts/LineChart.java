/*
 * Draws everything in onDraw from scratch. It scans the data for the value range and the last x
 * index, pads the range, picks the y labels and their decimal format, sets the content rectangle
 * from the label sizes and prepares the transformer. It then draws the background, left axis, x
 * axis, each data set and the description, in that order. One Paint and one Path are reused
 * throughout, so each step sets style, colour and size before drawing. Setters only store values;
 * only setData and animateX redraw.
 */
package com.cyvelor.zh.view.charts.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvelor.zh.view.charts.components.Legend;
import com.cyvelor.zh.view.charts.components.XAxis;
import com.cyvelor.zh.view.charts.components.YAxis;
import com.cyvelor.zh.view.charts.data.Entry;
import com.cyvelor.zh.view.charts.data.LineData;
import com.cyvelor.zh.view.charts.data.LineDataSet;
import com.cyvelor.zh.view.charts.listener.OnChartValueSelectedListener;
import com.cyvelor.zh.view.charts.utils.Transformer;
import com.cyvelor.zh.view.charts.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: the x labels below, the left axis with its labels and grid, and each data set as a
 * straight or cubic line with circles. Values are placed by their x index, so there may be fewer
 * labels than values. Touch settings are kept but the chart does not react to touch.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    /**
     * mTrans is built on mViewPort; onDraw sets the content rectangle on the viewport before
     * prepareMatrix, and every pointValuesToPixel call comes after both.
     */
    private final ViewPortHandler mViewPort = new ViewPortHandler();
    private final Transformer mTrans = new Transformer(mViewPort);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Sizes given in dp by the axis, data and set objects are multiplied by this when drawn.
     */
    private final float mDensity;

    private String mDescription = "";
    private int mDescriptionColor = Color.BLACK;
    private float mDescriptionTextSize;
    private String mNoDataTextDescription;
    private boolean mDrawGridBackground = true;
    /** Share of the values drawn, from left to right; animateX runs it from 0 to 1. */
    private float mPhaseX = 1f;

    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightEnabled = true, mTouchEnabled = true, mDragEnabled = true,
            mScaleEnabled = true, mHighlightPerDrag = true, mPinchZoom;
    private float mDragDecelerationFrictionCoef = 0.9f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // Default description size of 9 dp, in px.
        mDescriptionTextSize = 9 * mDensity;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Takes effect at the next redraw; this setter does not invalidate.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    /** Size in px. */
    public void setDescriptionTextSize(float size) {
        mDescriptionTextSize = size;
    }

    /** Shown while the chart has no data. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * Draws the lines from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        // Each frame sets mPhaseX and invalidates, so drawDataSet draws a growing prefix of every
        // set.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also reached when the data holds no sets; the message uses the description's colour and
        // size.
        if (mData == null || mData.getDataSets().isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                setText(mDescriptionColor, mDescriptionTextSize, Paint.Align.CENTER);
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        // value range of the data, and the last x index (labels or values, whichever goes further)
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        // Starts from the last label index, so labels beyond the data still get room; the -1 from
        // an empty label list is raised by any entry.
        int maxX = mData.getXVals().size() - 1;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                maxX = Math.max(maxX, e.getXIndex());
            }
        }
        // True only when no set has entries; a 0–1 range is used then.
        if (min > max) {
            min = 0;
            max = 1;
        }
        // A zero start widens the range to include 0, e.g. values 20..50 become 0..50.
        if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        float range = max - min;
        // Equal values would give no span. Example: all values 5 with no zero start give range 5,
        // so the axis runs from 4.5 to 5.5.
        if (range == 0) {
            range = max == 0 ? 1 : Math.abs(max);
        }
        // 10% free space above and below the values, none below a zero start
        if (!mAxisLeft.isStartAtZeroEnabled() || min < 0) {
            min -= range * 0.1f;
        }
        max += range * 0.1f;
        // max - min is above zero here, because max was raised by a positive range.
        List<Float> yLabels = yLabels(min, max);
        // Decimals follow the gap between the first two labels, or the whole range when there is
        // at most one label.
        String format = labelFormat(yLabels.size() > 1 ? yLabels.get(1) - yLabels.get(0) : range);

        // content area: y labels to the left, x labels below
        float pad = 8 * mDensity;
        setText(mAxisLeft.getTextColor(), 10 * mDensity, Paint.Align.RIGHT);
        float left = pad;
        if (mAxisLeft.isEnabled()) {
            for (Float v : yLabels) {
                // Left edge = widest y label plus pad; with the axis disabled it stays at pad.
                left = Math.max(left, mPaint.measureText(String.format(format, v)) + pad);
            }
        }
        float yTextHeight = -mPaint.ascent();
        setText(mXAxis.getTextColor(), mXAxis.getTextSize() * mDensity, Paint.Align.CENTER);
        float xTextHeight = mPaint.descent() - mPaint.ascent();
        // The top leaves half a y-label height so a label centred on the top edge is not cut; the
        // bottom leaves one x-label line plus pad.
        mViewPort.setContentRect(left, pad + yTextHeight / 2, getWidth() - pad,
                getHeight() - xTextHeight - pad);
        RectF content = mViewPort.getContentRect();
        // Math.max(maxX, 1) keeps the x value passed above zero when only index 0 exists, as
        // drawXAxis does for its divisor.
        mTrans.prepareMatrix(0, Math.max(maxX, 1), min, max - min);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            drawLeftAxis(canvas, content, yLabels, format);
        }
        drawXAxis(canvas, content, maxX);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, format);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            setText(mDescriptionColor, mDescriptionTextSize, Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mPaint);
        }
    }

    /**
     * With forced labels, exactly labelCount values from min to max; otherwise the multiples of a
     * round step (1, 2 or 5 times a power of ten) that lie in the range.
     */
    private List<Float> yLabels(float min, float max) {
        // At least two labels, so count - 1 is never zero.
        int count = Math.max(2, mAxisLeft.getLabelCount());
        List<Float> labels = new ArrayList<>();
        double step = (max - min) / (count - 1);
        if (mAxisLeft.isForceLabelsEnabled()) {
            // Forced example: labelCount 5 over 0..52.8 gives 0, 13.2, 26.4, 39.6 and 52.8, later
            // printed with the format for a 13.2 step, which has 0 decimals.
            for (int i = 0; i < count; i++) {
                labels.add((float) (min + i * step));
            }
            return labels;
        }
        // Rounds the raw step up to 1, 2, 5 or 10 times its power of ten. Example: 0..52.8 with
        // labelCount 6 gives raw step 10.56, magnitude 10, digit 1.056, step 20 and labels 0, 20,
        // 40.
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double digit = step / magnitude;
        step = (digit > 5 ? 10 : digit > 2 ? 5 : digit > 1 ? 2 : 1) * magnitude;
        // Starts at the first multiple of step that is not below min, so labels sit on round
        // values.
        for (double v = Math.ceil(min / step) * step; v <= max; v += step) {
            labels.add((float) v);
        }
        return labels;
    }

    /**
     * As many decimals as the label step needs, e.g. 0 for a step of 20, 2 for 0.05.
     */
    private static String labelFormat(float step) {
        // Steps of 1 or more and non-positive steps get no decimals; e.g. 0.3 gives ceil(0.52) = 1
        // decimal.
        int digits = step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
        return "%." + digits + "f";
    }

    private void drawLeftAxis(Canvas canvas, RectF content, List<Float> labels, String format) {
        setText(mAxisLeft.getTextColor(), 10 * mDensity, Paint.Align.RIGHT);
        // Half the ascent centres the label text vertically on its grid line.
        float textOffset = -mPaint.ascent() / 2;
        float[] pt = new float[2];
        for (Float v : labels) {
            // Only the y of the point is used, so x is 0.
            pt[0] = 0;
            pt[1] = v;
            mTrans.pointValuesToPixel(pt);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                setLine(mAxisLeft.getGridColor(), mDensity);
                canvas.drawLine(content.left, pt[1], content.right, pt[1], mPaint);
            }
            // Reset on each pass because setLine above switched the shared paint to stroke.
            setText(mAxisLeft.getTextColor(), 10 * mDensity, Paint.Align.RIGHT);
            canvas.drawText(String.format(format, v), content.left - 4 * mDensity,
                    pt[1] + textOffset, mPaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            setLine(mAxisLeft.getAxisLineColor(), mDensity);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
    }

    /**
     * Labels are skipped evenly when they would come closer than spaceBetweenLabels characters.
     */
    private void drawXAxis(Canvas canvas, RectF content, int maxX) {
        List<String> labels = mData.getXVals();
        setText(mXAxis.getTextColor(), mXAxis.getTextSize() * mDensity, Paint.Align.CENTER);
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, mPaint.measureText(label));
        }
        // Example: content 300 px wide with maxX 11 gives 27.3 px per index. A 40 px widest label
        // plus 4 spaces of a 6 px "h" needs 64 px, so skip is ceil(2.35) = 3, and labels 0, 3, 6
        // and 9 are drawn.
        float needed = widest + mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
        float perIndex = content.width() / Math.max(maxX, 1);
        int skip = Math.max(1, (int) Math.ceil(needed / perIndex));
        float[] pt = new float[2];
        for (int i = 0; i < labels.size(); i += skip) {
            pt[0] = i;
            pt[1] = 0;
            mTrans.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setLine(mXAxis.getGridColor(), mDensity);
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mPaint);
            }
            setText(mXAxis.getTextColor(), mXAxis.getTextSize() * mDensity, Paint.Align.CENTER);
            // Subtracting the ascent places the baseline so the text's top sits 4 dp below the
            // content.
            canvas.drawText(labels.get(i), pt[0], content.bottom + 4 * mDensity - mPaint.ascent(), mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setLine(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth() * mDensity);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, String format) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        // Number of leading entries drawn for the current phase, never below 1: 10 entries at
        // phase 0.5 give ceil(4.5) + 1 = 6, and at phase 0 just 1.
        int count = (int) Math.ceil((entries.size() - 1) * mPhaseX) + 1;
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // Points are placed by each entry's x index, not by its position in the list.
            pts[i * 2] = entries.get(i).getXIndex();
            pts[i * 2 + 1] = entries.get(i).getVal();
        }
        // Converted in place, so pts holds pixels from here on.
        mTrans.pointValuesToPixel(pts);

        mPath.reset();
        mPath.moveTo(pts[0], pts[1]);
        for (int i = 1; i < count; i++) {
            if (set.isDrawCubicEnabled()) {
                // control points from the neighbours, as a Catmull-Rom curve with intensity 0.2
                int prev = Math.max(i - 2, 0), next = Math.min(i + 1, count - 1);
                // The first control point leaves the previous point in the direction from point
                // i-2 to point i; the second enters the current point in the direction from point
                // i-1 to point i+1; prev and next are clamped at the ends.
                mPath.cubicTo(pts[i * 2 - 2] + (pts[i * 2] - pts[prev * 2]) * 0.2f,
                        pts[i * 2 - 1] + (pts[i * 2 + 1] - pts[prev * 2 + 1]) * 0.2f,
                        pts[i * 2] - (pts[next * 2] - pts[i * 2 - 2]) * 0.2f,
                        pts[i * 2 + 1] - (pts[next * 2 + 1] - pts[i * 2 - 1]) * 0.2f,
                        pts[i * 2], pts[i * 2 + 1]);
            } else {
                mPath.lineTo(pts[i * 2], pts[i * 2 + 1]);
            }
        }
        // The whole path is stroked once, before the circles and values, so those sit on top.
        setLine(set.getColor(), set.getLineWidth() * mDensity);
        canvas.drawPath(mPath, mPaint);

        float radius = set.getCircleSize() * mDensity;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, mPaint);
            // The hole is a white disc of half the radius, not a transparent cut.
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius / 2, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                setText(mData.getValueTextColor(), mData.getValueTextSize() * mDensity, Paint.Align.CENTER);
                // Values use the y-label format and sit radius plus 4 dp above the point.
                canvas.drawText(String.format(format, entries.get(i).getVal()), pts[i * 2],
                        pts[i * 2 + 1] - radius - 4 * mDensity, mPaint);
            }
        }
    }

    /**
     * The text and line helpers each set every paint property their drawing relies on, since one
     * paint is shared.
     */
    private void setText(int color, float size, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(size);
        mPaint.setTextAlign(align);
    }

    private void setLine(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }
}
