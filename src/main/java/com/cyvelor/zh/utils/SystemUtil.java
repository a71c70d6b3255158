/*
 * Exposes the device brand and SDK level as constants, and reads the device id and this app's
 * version name and code.
 */
package com.cyvelor.zh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {
	public static final String BRAND = Build.BRAND;
	/** SDK level of the system. */
	public static final int SDK = Build.VERSION.SDK_INT;

	/** The device id, or "" where the system withholds it. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// On a failed lookup the empty PackageInfo makes getVersionName return null and
			// getVersionCode 0.
			return new PackageInfo();
		}
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}
}
