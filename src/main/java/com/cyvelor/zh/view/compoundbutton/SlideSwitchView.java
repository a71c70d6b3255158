/*
 * Draws an on/off switch itself on a canvas, with no images, and relies on CompoundButton for the
 * checked state and toggling. Measuring asks for 50 by 30 dp, and drawing scales the track and
 * knob to whatever size the view ends up with.
 */
package com.cyvelor.zh.view.compoundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track, green when on and grey when off, with the knob at the right or
 * left end. A click toggles it.
 */
public class SlideSwitchView extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Making the view clickable lets taps reach CompoundButton's performClick, which toggles
		// the state through the overridden setChecked.
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Without this invalidate, a state change would not repaint the track colour or move the
		// knob.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 50 by 30 dp wish unless the parent fixes or caps the size. At
		// density 2 that requests 100 by 60 px.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		// Half the height serves as both the corner radius and the knob's centre offset from the
		// ends. Rounding the corners by that much makes both ends full semicircles.
		float r = getHeight() / 2f;
		track.set(0, 0, w, getHeight());
		paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is 2 dp smaller than r, leaving a ring of track colour around it. For
		// example, at 60 px height and density 2, r is 30 and the knob radius is 26.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
