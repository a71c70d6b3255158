/*
 * Static date helpers built on SimpleDateFormat: the current time as a Date or string, parsing
 * "yyyy-MM-dd HH:mm:ss", millisecond differences, "/Date(...)/" timestamps and relative time-ago
 * labels. Each call creates a new formatter.
 */
package com.cyvelor.zh.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	// 获取当前时间
	public static Date getNowDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		Date curr = null;
		try {
			// Formatting and then parsing with the same pattern drops the milliseconds, so the
			// result is now truncated to whole seconds.
			curr = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return curr;
	}

	/**
	 * 得到现在时间
	 * 
	 * @return 按 format 格式化的字符串
	 */
	public static String getNowDateStr(String format) {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(currentTime);
	}

	public static Date strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date strtodate = null;
		try {
			// Returns null, after printing the stack trace, when strDate does not match the
			// pattern.
			strtodate = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strtodate;
	}

	public static long DateDifference(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return 0;
		} else {
			// The result is positive when endDate is the later date.
			return endDate.getTime() - startDate.getTime();
		}
	}

	public static long DownTimer(String start) {

		// Milliseconds from now until start: negative once start has passed, and 0 when start
		// cannot be parsed.
		return DateDifference(getNowDate(), strToDateLong(start));
	}

	public static enum DateStyle {
		TIME("HH:mm:ss"), DATESHORT("yyyy-MM-dd"), DATELONG(
				"yyyy-MM-dd HH:mm:ss");
		private String style;



		private DateStyle(String style) {
			setStyle(style);
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}

	}

	public static String getDateFromCShapeString(String dateString,
			DateStyle style) {
		return getDateFromCShapeString(dateString, style.getStyle());
	}

	public static String getDateFromCShapeString(String dateString,
			String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date d = DateUtils.getDateFromCShape(dateString);
		return formatter.format(d);
	}

	public static Date getDateFromCShape(String dateString) {
		// Expects "/Date(" at indexes 0 to 5, then a 13-digit millisecond count at indexes 6 to
		// 18. A shorter string throws StringIndexOutOfBoundsException, and non-digits in that
		// range throw NumberFormatException.
		String parseString = dateString.substring(6, 19);
		long parseLong = Long.parseLong(parseString);
		return new Date(parseLong);
	}

	public static String formatTime(long time, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date d = new Date(time);
		return formatter.format(d);
	}

	public static boolean isCShapeTime(String dateString) {
		// Checks only for the "/Date" marker, not that getDateFromCShape can parse the rest.
		return !TextUtils.isEmpty(dateString) && dateString.contains("/Date");
	}

	public static String timeToNow(long time) {
		// Worked case: a dif of 125000 ms gives 125 seconds and then 2 minutes, so the minutes
		// label is returned. Future times return the "just now" text, and anything 24 hours old or
		// older returns yyyy-MM-dd.
		long dif = System.currentTimeMillis() - time;
		if (dif < 0) {
			return "刚刚";
		} else {
			long seconds = dif / 1000;
			if (seconds < 60) {
				return String.format("%d秒前", seconds);
			} else {
				long minutes = seconds / 60;
				if (minutes < 60) {
					return String.format("%d分钟前", minutes);
				} else {
					long hour = minutes / 60;
					if (hour < 24) {
						return String.format("%d小时前", hour);
					} else {
						return DateUtils.formatTime(time,
								DateStyle.DATESHORT.getStyle());
					}
				}
			}
		}
	}
}
