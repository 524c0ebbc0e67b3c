package com.dravilio.hotel.util;

/** check-in dates (yyyy-MM-dd) and their display forms, over TimeUtil */
public class DateTimeUtil {

	public static String getInHotelToday() {
		return TimeUtil.getTodayDateStr();
	}

	public static String getInHotelTomorrow() {
		return TimeUtil.getTomorrowDateStr();
	}

	/** nights between check-in and check-out */
	public static int getDayCount(String inDate, String outDate) {
		return TimeUtil.daysBetween(inDate, outDate);
	}

	/** yyyy-MM-dd to MM月dd日 */
	public static String getyyyyMMddMonthDay(String date) {
		String[] d = TimeUtil.getDate(TimeUtil.str2date(date));
		return d[1] + "月" + d[2] + "日";
	}

	/** yyyy-MM-dd to MM-dd */
	public static String getyyyyMMddMonth_Day(String date) {
		String[] d = TimeUtil.getDate(TimeUtil.str2date(date));
		return d[1] + "-" + d[2];
	}

	/** a span of milliseconds as days, hours, minutes and seconds */
	public static String formatDuring(long ms) {
		// Integer division drops the milliseconds, so 999 ms shows as 0秒.
		long s = ms / 1000;
		// For example, 90061000 ms is 1天1时1分1秒. Days are the largest unit, and they are never
		// split further.
		return s / 86400 + "天" + s % 86400 / 3600 + "时" + s % 3600 / 60 + "分" + s % 60 + "秒";
	}
}
