/*
 * Shows a toast of the given text; Long and Short differ only in the system duration they use.
 */
package com.cyvelor.zh.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void Long(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void Short(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
