package com.cyvelor.zh.utils;

public class StringUtil {

	/**
	 * Length for input limits: a Latin-1 character counts 1, any other (Chinese, full-width) 2.
	 */
	public static int getWordCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			count += s.charAt(i) <= 0xFF ? 1 : 2;
		}
		return count;
	}
}
