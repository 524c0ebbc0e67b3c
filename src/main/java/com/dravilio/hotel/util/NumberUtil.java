/*
 * Lenient number parsing: null or unreadable text gives 0.
 */
package com.dravilio.hotel.util;

/** number parsing that gives 0 instead of throwing */
public class NumberUtil {

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			// Integer parsing falls back to double and truncates, so "12.7" yields 12, and text
			// that fits neither yields 0.
			return (int) parseDouble(s);
		}
	}

	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float parseFloat(String s) {
		return (float) parseDouble(s);
	}
}
