/*
 * Hides or shows the on-screen keyboard through the system InputMethodManager.
 */
package com.cyvelor.zh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtil {

	/** Hides the keyboard of an Activity's window; other contexts have no window to hide it from. */
	public static void hideSoftInput(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			View view = activity.getCurrentFocus();
			// With nothing focused, the decor view still supplies the window token that hiding
			// needs.
			if (view == null) {
				view = activity.getWindow().getDecorView();
			}
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system may
		// decline it.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
