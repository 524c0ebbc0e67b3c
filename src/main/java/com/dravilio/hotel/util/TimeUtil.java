/*
 * Static helpers that turn epoch-millisecond strings, Dates and "yyyy-MM-dd" strings into display
 * text, day counts and weekday names. Several formatters compare a timestamp against the current
 * year and day of year to choose a shorter or longer pattern. The day-count and comparison methods
 * reuse str2date, and they strip the time of day by formatting to "yyyy-MM-dd" and parsing back.
 * No state is shared: each call builds its own Calendar and SimpleDateFormat in the default time
 * zone.
 */
package com.dravilio.hotel.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Most patterns below are built without an explicit Locale, so the device default is used; this
 * annotation silences the lint check for that.
 */
@SuppressLint("SimpleDateFormat") 
public class TimeUtil {

	/**
	 * Returns null for null or empty input; a non-numeric string throws an uncaught
	 * NumberFormatException. A different year gives "yy-MM-dd", another day this year gives
	 * "MM-dd", and today gives "HH:mm".
	 */
	public static String parserTime(String time)
	{
		 Calendar calendar=null;
		 DateFormat dateFormat=null;
		 if(time!=null && !time.equals("")){
			 long longTime=Long.parseLong(time);
			 calendar=Calendar.getInstance();
			 calendar.setTimeInMillis(longTime);
			 Calendar nowCal = Calendar.getInstance();
			 if(calendar.get(Calendar.YEAR)!=nowCal.get(Calendar.YEAR))
				 dateFormat=new SimpleDateFormat("yy-MM-dd");
			 else if(calendar.get(Calendar.DAY_OF_YEAR)!=nowCal.get(Calendar.DAY_OF_YEAR))
				 dateFormat=new SimpleDateFormat("MM-dd");
			 else dateFormat=new SimpleDateFormat("HH:mm");
		 }
		 return dateFormat==null?null:dateFormat.format(calendar.getTime());
	}
	/**
	 * Uses "yyyy-MM-dd" unless the time falls on today's year and day of year, in which case only
	 * "HH:mm" is shown.
	 */
	public static String parserTime2(String time)
	{
		 Calendar calendar=null;
		 DateFormat dateFormat=null;
		 if(time!=null && !time.equals("")){
			 long longTime=Long.parseLong(time);
			 calendar=Calendar.getInstance();
			 calendar.setTimeInMillis(longTime);
			 Calendar nowCal = Calendar.getInstance();
			 String pattern="yyyy-MM-dd";
			 if(calendar.get(Calendar.YEAR)==nowCal.get(Calendar.YEAR)){
				 if(calendar.get(Calendar.DAY_OF_YEAR)==nowCal.get(Calendar.DAY_OF_YEAR))
					 pattern="HH:mm";
			 }else{
				if(calendar.get(Calendar.DAY_OF_YEAR)!=nowCal.get(Calendar.DAY_OF_YEAR))
					pattern="yyyy-MM-dd";
			 }
			 dateFormat=new SimpleDateFormat(pattern);
		 }
		 return dateFormat==null?null:dateFormat.format(calendar.getTime());
	}
	/**
	 * Always formats as "MM-dd HH:mm", whatever the year.
	 */
	public static String parserTimeType1(String time)
	{
		 Calendar calendar=null;
		 DateFormat dateFormat=null;
		 if(time!=null && !time.equals("")){
			 // The input is trimmed before parsing, unlike parserTime(String) and parserTime2;
			 // surrounding spaces there throw NumberFormatException.
			 long longTime=Long.parseLong(time.trim());
			 calendar=Calendar.getInstance();
			 calendar.setTimeInMillis(longTime);
			 String pattern="MM-dd HH:mm";
			 dateFormat=new SimpleDateFormat(pattern);
		 }
		 return dateFormat==null?null:dateFormat.format(calendar.getTime());
	}
	/**
	 * For a time earlier in the day, the elapsed milliseconds pick a relative label. For example,
	 * 90,000 ms is under an hour, so 90000/60000 gives "1" plus the minutes suffix. 7,200,000 ms
	 * is under a day, so 7200000/3600000 gives "2" plus the hours suffix.
	 */
	public static String parserTime(long lastTime)
	{
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(lastTime);
		String pattern="";
		Calendar now=Calendar.getInstance();
		// Only an earlier year or an earlier day of year falls back to a date pattern; the
		// relative labels are reached only within the current day.
		if(calendar.get(Calendar.YEAR)<now.get(Calendar.YEAR)){
			pattern="yy-MM-dd";
		}else{
			if(calendar.get(Calendar.DAY_OF_YEAR)<now.get(Calendar.DAY_OF_YEAR)){
				pattern="MM-dd";
			}else{
				long today=now.getTimeInMillis();
				long interval=today-lastTime;
				if(interval<1000*60){
					return "刚刚";//一分钟前
				}else if(interval<1000*60*60){
					return (interval/(1000*60))+"分钟前";//60分钟前
				}else if(interval<1000*60*60*24){
					return (interval/(1000*60*60))+"小时前";//24小时前
				}else{
					pattern="HH:mm";
				}
			}
		}
		DateFormat f=new SimpleDateFormat(pattern,Locale.CHINA);
		return f.format(calendar.getTime());
	}
	
	/**
	 * Picks "yy-MM-dd HH:mm", "MM-dd HH:mm" or "HH:mm" by the same year and day tests as
	 * parserTime(String). Returns null for null or empty input.
	 */
	public static String parserTimeType(String time)
	{
		 String strParserTime=null;
		 Calendar calendar=null;
		 DateFormat dateFormat=null;
		 if(time!=null && !time.equals("")){
			 long longTime=Long.parseLong(time.trim());
			 calendar=Calendar.getInstance();
			 calendar.setTimeInMillis(longTime);
			 Calendar nowCal = Calendar.getInstance();
			 String pattern="yy-MM-dd HH:mm";
			 // A value of -1 marks the today branch, so the formatted time can be prefixed with
			 // the today label after formatting.
			 int iFlag= 0;
			 if(calendar.get(Calendar.YEAR)!=nowCal.get(Calendar.YEAR))
				 pattern="yy-MM-dd HH:mm";
			 else if(calendar.get(Calendar.DAY_OF_YEAR)!=nowCal.get(Calendar.DAY_OF_YEAR))
				 pattern="MM-dd HH:mm";
			 else{
				 pattern="HH:mm";
				 iFlag=-1;
			 }
			 dateFormat=new SimpleDateFormat(pattern);
			 strParserTime=dateFormat.format(calendar.getTime());
			 if(iFlag==-1)
				 strParserTime="今天 "+strParserTime;
		 }
		 return strParserTime;
	}
	
	/**
	 * Same as parserTimeType, but uses slashes instead of dashes in the date part.
	 */
	public static String parserTimeType2(String time)
	{
		 String strParserTime=null;
		 Calendar calendar=null;
		 DateFormat dateFormat=null;
		 if(time!=null && !time.equals("")){
			 long longTime=Long.parseLong(time.trim());
			 calendar=Calendar.getInstance();
			 calendar.setTimeInMillis(longTime);
			 Calendar nowCal = Calendar.getInstance();
			 String pattern="yy/MM/dd HH:mm";
			 int iFlag= 0;
			 if(calendar.get(Calendar.YEAR)!=nowCal.get(Calendar.YEAR))
				 pattern="yy/MM/dd HH:mm";
			 else if(calendar.get(Calendar.DAY_OF_YEAR)!=nowCal.get(Calendar.DAY_OF_YEAR))
				 pattern="MM/dd HH:mm";
			 else{
				 pattern="HH:mm";
				 iFlag=-1;
			 }
			 dateFormat=new SimpleDateFormat(pattern);
			 strParserTime=dateFormat.format(calendar.getTime());
			 if(iFlag==-1)
				 strParserTime="今天 "+strParserTime;
		 }
		 return strParserTime;
	}
	
	/**
	 * Returns 0 for a null date and -1 if the text cannot be parsed.
	 */
	public static int getDaysInYear(Date date){
		int result=0;
		if(date!=null){
			// "%tj" gives the day of year as three zero-padded digits, e.g. "045" for 14 February,
			// which parseInt turns into 45.
			String daysStr=String.format("%tj", date);
			result=-1;
			try {
				result=Integer.parseInt(daysStr);
			} catch (Exception e) {}
		}
		return result;
	}

	/**
	 * str 转 date
	 * @param dateStr
	 * @return
	 */
	public static Date str2date(String dateStr) {
		Date date = null;
		// A null or empty string returns null. Text not matching "yyyy-MM-dd" is caught and also
		// returns null after printing the stack trace.
		if(dateStr!=null&&!dateStr.equals("")){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return date;
	}

	/**
	 * 把date转成字符串
	 * @param date
	 * @return
	 */
	public static String date2str(Date date) {
		String time = null;
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				time = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}
	
	/**
	 * 根据时间的毫秒计算时间差天数
	 *
	 * @param sDate
	 * @param bDate
	 * @return
	 */
	public static int daysBetween(Date sDate, Date bDate) {
		int result=0;
		if(sDate!= null && bDate!= null){
			SimpleDateFormat  sdf=new   SimpleDateFormat   ("yyyy-MM-dd");  
			Date startDate = null;
			Date overDate = null;
			try {
				// Formatting and reparsing drops the time of day, so 2024-03-01 23:00 and
				// 2024-03-04 01:00 count as 3 days, not 2.
				startDate = sdf.parse(sdf.format(sDate)); 
				overDate = sdf.parse(sdf.format(bDate)); 
				final Calendar cal = Calendar.getInstance();
				cal.setTime(startDate);
				long time1 = cal.getTimeInMillis();
				cal.setTime(overDate);
				long time2 = cal.getTimeInMillis();
				// Rounding the fractional day count absorbs a 23- or 25-hour day at a
				// daylight-saving change; 71 hours gives 2.96, which rounds to 3.
				long between_days = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
				result= Integer.parseInt(String.valueOf(between_days));
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the conversion is reported as a 1-day difference instead of 0.
				result= 1;
			}
		}
		return Math.abs(result);
	}
	/**
	 * 计算时间差的天数
	 * @param sDate
	 * @param bDate
	 * @return
	 */
	public static int daysBetween(String sDate, String bDate) {
		int result=0;
		if(sDate!=null&&!sDate.equals("")&&bDate!=null&&!bDate.equals("")){
			Date startDate = str2date(sDate);
			Date overDate = str2date(bDate);
			SimpleDateFormat  sdf=new   SimpleDateFormat   ("yyyy-MM-dd");  
			 
			try {
				final Calendar cal = Calendar.getInstance();
				cal.setTime(startDate);
				long time1 = cal.getTimeInMillis();
				cal.setTime(overDate);
				long time2 = cal.getTimeInMillis();
				long between_days = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
				result= Integer.parseInt(String.valueOf(between_days));
			} catch (Exception e) {
				e.printStackTrace();
				result= 1;
			}
		}
		return Math.abs(result);
	}


	/**
	 * 获得今日日期 【年，月，日】
	 * @return
	 */
	public static String[] getTodayDate(){
		String[] time = new String[3];
		Date date = new Date();
		time[0] = new SimpleDateFormat("yyyy").format(date);
		time[1] = new SimpleDateFormat("MM").format(date);
		time[2] = new SimpleDateFormat("dd").format(date);
		return time;
	}
	/**
	 * 获得明日日期 【年，月，日】
	 * @return
	 */
	public static String[] getTomorrowDate(){
		String[] time = new String[3];
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();  
	    calendar.setTime(date);  
	    // Adding one DATE rolls over month and year ends, so 31 December gives 1 January of the
	    // next year.
	    calendar.add(Calendar.DATE,1);  
	    date=calendar.getTime();   
		time[0] = new SimpleDateFormat("yyyy").format(date);
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		time[1] = sdf.format(date);
		time[2] = new SimpleDateFormat("dd").format(date);
		return time;
	}

	/**
	 * 获得指定日期 【年，月，日】
	 * @param date 
	 * @return
	 */
	public static String[] getDate(Date date){
		String[] time = new String[3];
		if(date!=null){
			time[0] = new SimpleDateFormat("yyyy").format(date);
			time[1] = new SimpleDateFormat("MM").format(date);
			time[2] = new SimpleDateFormat("dd").format(date);
		}
		return time;
	}

	/**
	 * 返回字符串格式的今天的日期
	 * @return
	 */
	public static String getTodayDateStr(){
		Date date = new Date();
		String time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time = sdf.format(date);
		return time;
	}

	/**
	 * 取明天的日期
	 * @return
	 */
	public static String getTomorrowDateStr(){
		String strTime = "";
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();  
	    calendar.setTime(date);  
	    calendar.add(Calendar.DATE,1);  
	    date=calendar.getTime();   
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		strTime = sdf.format(date);
		return strTime;
	}

	/**
	 * 取今天的星期
	 * @return
	 */
	public static String getTodayWeek(){
		String week = "";
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int iWeek = c.get(Calendar.DAY_OF_WEEK);
		// The case values are mapped from the Calendar constants, so the result does not depend on
		// which day the locale treats as first in the week.
		switch (iWeek) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		default:
			break;
		}
		return week;
	}

	/**
	 * 取明天的星期
	 * @return
	 */
	public static String getTomorrowWeek(){
		String week = "";
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();  
	    calendar.setTime(date);  
	    calendar.add(Calendar.DATE,1);  
		// The weekday is read after the one-day add, so it belongs to tomorrow.
		int iWeek = calendar.get(Calendar.DAY_OF_WEEK);
		switch (iWeek) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		default:
			break;
		}
		return week;
	}

	/**
	 * 取指定日期的星期
	 * @param date
	 * @return
	 */
	public static String getWeek(Date date){
		String week = "";
		Calendar c = Calendar.getInstance();
		if(date!=null){
		c.setTime(date);
		int iWeek = c.get(Calendar.DAY_OF_WEEK);
		switch (iWeek) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		default:
			break;
		}
		}
		return week;
	}

	/**
	 * 功能描述 判断两个日期是否为同一天
	 * @param newDate
	 * @param oldDate	boolean
	 */
	public static boolean isSameDate(Date newDate,Date oldDate){
		Calendar calDateNew = Calendar.getInstance();
		boolean isSameYear = false;
		boolean isSameMonth = false;
		boolean isSameDay = false;
		if(newDate!=null&&oldDate!=null){
		calDateNew.setTime(newDate);
		Calendar calDateOld = Calendar.getInstance();
		calDateOld.setTime(oldDate);
		
		if(calDateNew.get(Calendar.YEAR)==calDateOld.get(Calendar.YEAR)){
			isSameYear = true;
		}else{
			isSameYear = false;
		}
		if(calDateNew.get(Calendar.MONTH)==calDateOld.get(Calendar.MONTH)){
			isSameMonth = true;
		}else{
			isSameMonth = false;
		}
		if(calDateNew.get(Calendar.DAY_OF_MONTH)==calDateOld.get(Calendar.DAY_OF_MONTH)){
			isSameDay = true;
		}else{
			isSameDay = false;
		}
		}
		return isSameYear&&isSameMonth&&isSameDay;
	}
	
	/**
	 * Today is cut to midnight by the same format-and-parse round trip, so passing today's date
	 * returns false and only an earlier date returns true. Null or unparseable input returns
	 * false.
	 */
	public static boolean compareData(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date sysDate = str2date(sdf.format(new Date()));
		Date specified = str2date(date);
		//true: sysDate比specified日期靠后
		return specified!=null && sysDate.after(specified);
	}
}
