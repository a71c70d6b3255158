/*
 * Draws an orange arc only while spinning is set. start records the start time and invalidates;
 * each onDraw derives the arc's angle from elapsed time and requests the next frame. The loop ends
 * once stop clears the flag.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cyvelor.zh.R;

/**
 * Indeterminate spinner: a three-quarter arc turning once a second between start() and stop().
 */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean spinning;
	private long startTime;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 3 dp stroke, scaled by display density.
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setColor(getResources().getColor(R.color.orange));
	}

	public void start() {
		spinning = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stop() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Prefers 40 dp square; resolveSize yields to an exact or smaller at-most parent size.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!spinning) {
			return;
		}
		float w = paint.getStrokeWidth();
		// Insetting by the stroke width keeps the stroke inside the view bounds.
		oval.set(w, w, getWidth() - w, getHeight() - w);
		// Maps each second to 360 degrees, e.g. 250 ms elapsed gives 90°.
		float angle = (SystemClock.uptimeMillis() - startTime) % 1000 * 0.36f;
		canvas.drawArc(oval, angle, 270, false, paint);
		// Requested only while spinning, so after stop the early return ends the frames.
		postInvalidateOnAnimation();
	}
}
