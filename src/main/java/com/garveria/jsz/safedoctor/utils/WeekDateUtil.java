/*
 * Date helpers built on SimpleDateFormat and Calendar: parsing and formatting with caller
 * patterns, Sunday-to-Saturday week bounds for a given date, month arithmetic, and a year-month
 * label shifter for a TextView. Static fields compute the current week's bounds once, at class
 * load. initTimes copies those values into lists, and formatNow calls it the first time it runs.
 * Nothing refreshes them, so they keep describing the moment the class loaded.
 */
package com.garveria.jsz.safedoctor.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeekDateUtil {
	public static Calendar calendar=Calendar.getInstance();/**创建时间**/
	/**
	 * today runs from 1 (Sunday) to 7. The fields below step back today-1 days to Sunday and
	 * forward 7-today days to Saturday, at the same clock time. For example, Wednesday (4)
	 * subtracts 3 days. The int arithmetic reaches at most 6*86,400,000, which still fits in an
	 * int.
	 */
	public static int today=calendar.get(Calendar.DAY_OF_WEEK);/**今天是周几**/		
	/**系统时间**/
	public static long now=System.currentTimeMillis();	
	/**本周起始**/
	public static long weekStart=now-(today-1)*24*60*60*1000;
    /**本周结束**/
	public static long weekEnd=now+(7-today)*24*60*60*1000;
	
	/**本周起止时间**/
	public static ArrayList<Long> weekBounds=null;
	/**
	 * Filled by initTimes with the class-load value of now at index 0.
	 */
	public static ArrayList<Long> nowTimes=null;	
	
	public static ArrayList<Long> extraTimes=null;	
	
	
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Returns null when the text does not match the pattern, since the ParseException is only
	 * printed.
	 */
	public static Date parseDate(String dateStr, String format) {
		Date d = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			d = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 改变date格式
	 * @param datestr
	 * @param previousFormat
	 * @param nextFormat
	 * @return
	 * @throws ParseException
	 */
	public static String reformatDate(String datestr, String previousFormat, String nextFormat) throws ParseException {
		// Null or empty input yields "" without parsing. Other unparseable text throws
		// ParseException to the caller. The same formatter is then switched to nextFormat for
		// output.
		if (TextUtils.isEmpty(datestr)){
			return "";
		}
		Calendar calendar = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat(previousFormat);
	    Date dt = sdf.parse(datestr);
	    calendar.setTime(dt);
	    sdf.applyPattern(nextFormat);
	    return sdf.format(calendar.getTime());
	}

	/**
	 * 把Date转为毫秒
	 * @param date
	 * @return
	 */
	public static long toMillis(Date date) {
		return date.getTime();
	}
	
	/**
	 * 获取当前日期字符串
	 * yyyy-MM-dd
	 * @return
	 */
	public static String getTodayDate() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}
	
	/**
	 * 获取某日期的本周开始日期
	 * @return
	 */
	public static String getWeekStartDate(String date, String sourceFormat, String targetFormat) throws ParseException {
		Calendar c = Calendar.getInstance();
		// The week is forced to start on Sunday whatever the locale, so setting DAY_OF_WEEK to it
		// moves back to that week's Sunday. The time of day from the parsed value is kept.
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat);
		c.setTime( sdf.parse(date));
	    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());		//让日历设置为本周第一天
	    sdf.applyPattern(targetFormat);
	    return sdf.format(c.getTime());
	}
	
	/**
	 * 获取某日期的本周结束日期
	 * @return
	 */
	public static String getWeekEndDate(String date, String sourceFormat, String targetFormat) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat);
		c.setTime( sdf.parse(date));
	    // SUNDAY + 6 equals SATURDAY, the last day of a Sunday-based week.
	    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);	//设置为本周结束
	    sdf.applyPattern(targetFormat);
		return sdf.format(c.getTime());
	}
	
	/**
	 * 根据原始日期和需要增加/减少的值增加/减少月份
	 * @param originalDate 原始日期yyyy年MM月
	 * @param month 乘以-1表示减少的月份
	 * @return
	 */
	public static String addMonths(String originalDate, int month) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		Date date = null;
		try {
			// The input must match yyyy年MM月. Calendar.add rolls the year, so December plus 1 gives
			// January of the following year.
			date = sdf.parse(originalDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date); 
		cal.add(Calendar.MONTH, month); // 增减月份
		return sdf.format(cal.getTime());
	}
	
	/**
	 * 当天日历上的月份变化
	 * @param currentYearMonth
	 * @param tv
	 * @param change
	 */
	public static void shiftMonthText(String currentYearMonth , TextView tv , int change)
    {
		// Expects "yyyy-MM" text. Only results of 0 and 13 are wrapped, so change is assumed to be
		// ±1. For example, month 01 with change -1 gives 0 and becomes 12 of the previous year.
		String[] datestr = currentYearMonth.split("-");
		int year = Integer.parseInt(datestr[0]);
		int month = Integer.parseInt(datestr[1]) + change;
		if(month == 0){
			year--;
			month = 12;
		}else if(month == 13){
			year++;
			month = 1;
		}
		String monthStr = "";
		// Zero-pads single-digit months so the label keeps the yyyy-MM shape.
		if(month < 10){
			monthStr = "0" + month;
		}else{
			monthStr = String.valueOf(month);
		}
		tv.setText(year+"-"+monthStr);
    }
	
	/**
	 * 格式化当前时间
	 * @param formatter
	 * @return String
	 */
	public static String formatNow(SimpleDateFormat formatter){
		// initTimes runs only while nowTimes is null. The returned text uses the live clock, not
		// the stored now.
		if(nowTimes==null){
			initTimes();
		}
		String nowTime = formatter.format(System.currentTimeMillis());
		return nowTime;
	}
	
	/**
	 * 获取是一年中的第几周
	 * @param date
	 * @return
	 */
	public static int getWeekOfYear(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = null;
		try {
			dt = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt);

		// WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules,
		// because getInstance uses that locale.
		return calendar.get(calendar.WEEK_OF_YEAR);
	}
	
	/**
	 * 初始化系统时间
	 * @param
	 * @return
	 */
	public static void initTimes(){
		// The lists are rebuilt on each call, but always from the class-load values of now,
		// weekStart and weekEnd.
		nowTimes=new ArrayList<Long>();
		nowTimes.add(0,now);		
		
		weekBounds=new ArrayList<Long>();		
		weekBounds.add(0, weekStart);
		weekBounds.add(1, weekEnd);
	}
	

	/**
	 * 指定日期转为时间戳
	 * @param dateStr
	 * @param format
	 */
	public static long parseMillis(String dateStr, String format) throws ParseException{
		Date d = parseDate(dateStr, format);
		// Unparseable text returns 0, because parseDate already swallowed the error and returned
		// null.
		if(d == null){
			return 0;
		}
		long timestamp = toMillis(d);		
		return timestamp;
	}
	
}
