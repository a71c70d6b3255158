/*
 * Shows a countdown as two-digit hour, minute and second fields in an inflated layout, driven by
 * an inner CountDownTimer that ticks once per second. Either start method cancels any running
 * timer, resets the fields to 00 and starts a new one, using the given length or the one stored by
 * setMillisecond. Each tick turns the time left into whole seconds and writes the split values. On
 * finish the fields return to 00 and the OnTimerFinish listener, if set, is called.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelor.zh.R;

public class TimerDownView extends LinearLayout {

	private LayoutInflater inflater;
	private LinearLayout layout;
	private LinearLayout layoutContainer;

	private TextView tvTitle;
	private TextView tvHour;
	private TextView tvMintute;
	private TextView tvSecond;
	/**
	 * Seconds per hour and per minute; onTick divides the whole seconds left by these to split
	 * them into hours, minutes and seconds.
	 */
	private long HOUR = 3600;
	private long MINUTE = 60 ;
	private DownTimer timer;
	private long millisecond;
	public interface OnTimerFinish{
		void onFinish();
	}
	public void setOnFinish(OnTimerFinish onFinish) {
		this.onFinish = onFinish;
	}

	private OnTimerFinish onFinish;
	/**
	 * @return the timer
	 */
	public DownTimer getTimer() {
		return timer;
	}

	public TimerDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		init();
	}

	public TimerDownView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		// Inflated with no parent, so the root's XML layout_ attributes are not applied; addView
		// below gives it wrap-content size instead.
		layout = (LinearLayout) inflater.inflate(R.layout.timer_down_view, null);
		layoutContainer = (LinearLayout) layout.findViewById(R.id.layout_time_reback);
		tvTitle = (TextView) layout.findViewById(R.id.tv_title);
		tvHour = (TextView) layout.findViewById(R.id.tv_hour);
		tvMintute = (TextView) layout.findViewById(R.id.tv_mintute);
		tvSecond = (TextView) layout.findViewById(R.id.tv_second);
		addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}


	/**
	 * Only stores the length read by start(); a negative value makes start() do nothing, and if
	 * never set the field is 0, giving a countdown that goes straight to onFinish.
	 */
	public void setMillisecond(long millisecond) {
		this.millisecond = millisecond;
	}

	/**
	 *
	 * @param millisecond length of the countdown in milliseconds
	 */
	public void start(long millisecond) {
		// Resets the display to 00:00:00 and cancels any earlier timer first, so that timer stops
		// writing to the same text views.
		if (millisecond >= 0) {
			initTimer();
			if (timer != null) {
				timer.cancel();
			}
			timer = new DownTimer(millisecond, 1000);
			timer.start();
		}
	}

	public void start() {
		if(millisecond >= 0){
			initTimer();
			if (timer != null) {
				timer.cancel();
			}
			timer = new DownTimer(millisecond, 1000);
			timer.start();
		}
	}
	public void cancel(){
		if(timer != null){
			timer.cancel();
		}
	}
	private void initTimer(){
		layoutContainer.setVisibility(View.VISIBLE);
		 tvHour.setText("00");
	        tvMintute.setText("00");
	        tvSecond.setText("00");
	}
	class DownTimer extends CountDownTimer {
		long second = -1;
		long interval =-1;
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive callbacks.
		 */
		public DownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.interval = countDownInterval;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			 // Whole seconds left, using the 1000 ms interval passed by both start methods; e.g.
			 // 3725000 ms gives 3725 s, which the last branch shows as 01:02:05 (3725/3600=1,
			 // 3725%3600=125, 125/60=2, 125%60=5).
			 second = millisUntilFinished / interval;
			if (second >= 0) {
				// less than a minute
				if (second < MINUTE) {
					 tvHour.setText("00");
				        tvMintute.setText("00");
				        tvSecond.setText(second<10?"0"+second:second+"");
				}
				// less than an hour
				if (second < HOUR) {
					long minute = second / MINUTE;
					long minute_second = second % MINUTE;
					tvHour.setText("00");
			        tvMintute.setText(minute<10?"0"+minute:minute+"");
			        tvSecond.setText(minute_second<10?"0"+minute_second:minute_second+"");
				}
				// an hour or more
				if(second >= HOUR){
					long hour = second  / HOUR;
					long minute = second % HOUR / MINUTE;
					long minute_second = second % HOUR % MINUTE;
					tvHour.setText(hour<10?"0"+hour:hour+"");
			        tvMintute.setText(minute<10?"0"+minute:minute+"");
			        tvSecond.setText(minute_second<10?"0"+minute_second:minute_second+"");
				}
			}
		}

		@Override
		public void onFinish() {
			// Leaves the display at 00:00:00 before notifying the listener set with setOnFinish,
			// if any.
			initTimer();
			if(onFinish != null){
				onFinish.onFinish();
			}
		}
	}

}
