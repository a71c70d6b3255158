/*
 * Clips the image to a circle centred in the view and strokes up to two rings around it in onDraw,
 * reusing one Path and one stroke Paint across draws.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvelor.zh.R;

/**
 * ImageView drawn as a circle, with an optional outer and inner border ring of border_thickness
 * each (a colour left unset draws no ring).
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private final Path clip = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		float t = borderThickness;
		clip.reset();
		// The rings lie inside the view's bounds, so the image circle shrinks by both ring widths.
		// Example: a 100×80 view with thickness 5 gives r 40 and image radius 30, the outer ring
		// centred at 37.5 covering 35–40, and the inner ring centred at 32.5 covering 30–35.
		clip.addCircle(cx, cy, r - 2 * t, Path.Direction.CW);
		// save/restore keeps the clip from hiding the rings drawn afterwards.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (t > 0) {
			paint.setStrokeWidth(t);
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, r - t / 2, paint);
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r - t * 1.5f, paint);
		}
	}
}
