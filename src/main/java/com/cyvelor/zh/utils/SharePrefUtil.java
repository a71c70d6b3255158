/*
 * Reads and writes booleans and ints in the private preferences file zh_config. Each save uses
 * commit, which writes synchronously before returning.
 */
package com.cyvelor.zh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file (keys: Constants.SharedPrefKeys).
 */
public class SharePrefUtil {
	/**
	 * Renaming this points every read at a new, empty file, so all settings would read as their
	 * defaults.
	 */
	private static final String NAME = "zh_config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
