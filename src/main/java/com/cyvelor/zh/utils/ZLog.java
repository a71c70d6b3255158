/*
 * Forwards to android.util.Log's d and i levels behind the BuildConfig.DEBUG check; String.valueOf
 * logs a null msg as the text null.
 */
package com.cyvelor.zh.utils;

import android.util.Log;

import com.cyvelor.zh.BuildConfig;

/** Log output in debug builds only. */
public class ZLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
