/*
 * Converts strings to numbers without throwing. Empty input or a failed parse yields -1 for int
 * and long and 0 for float.
 */
package com.cyvelor.zh.utils;

import android.text.TextUtils;

public class Zparse {
	/**
	 * 将字符串转化为Integer
	 */
	public static int toInt(String num) {
		// A successfully parsed "-1" returns the same value as invalid input.
		int ret = -1;
		if (TextUtils.isEmpty(num)) {
			return ret;
		}
		try {
			ret = Integer.parseInt(num);
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	public static long toLong(String num) {
		long ret = -1;
		if (TextUtils.isEmpty(num)) {
			return ret;
		}
		try {
			ret = Long.parseLong(num);
		} catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	public static float toFloat(String num) {
		// Here the fallback is 0, not -1.
		float ret = 0;
		if (TextUtils.isEmpty(num)) {
			return ret;
		}
		try {
			ret = Float.parseFloat(num);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

}
