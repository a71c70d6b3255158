/*
 * Count-down that shows the remaining seconds on a button each tick. When the timer finishes, or
 * is stopped through cancelCountDownTimer, it shows the resend label and re-enables the button;
 * disabling the button is left to the caller.
 */
package com.cyvelor.zh.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CustomCountDown extends CountDownTimer {

	private Button btnCode;

	public CustomCountDown(long millisInFuture, long countDownInterval,
			Button btnCode) {
		super(millisInFuture, countDownInterval);
		this.btnCode = btnCode;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,999 ms shows as 59s.
		btnCode.setText("剩余  " + millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		btnCode.setText("重新发送");
		btnCode.setEnabled(true);
	}

	public void cancelCountDownTimer() {
		cancel();
		btnCode.setText("重新发送");
		btnCode.setEnabled(true);
	}

}
