/*
 * Static helpers that turn the current time or epoch millis into display strings, map a yyyy-MM-dd
 * date to one Chinese weekday character, and parse yyyy-MM-dd HH:mm:ss text to millis. Each method
 * builds its own SimpleDateFormat in the default locale and time zone, so no state is shared
 * between calls.
 */
package com.garveria.jsz.safedoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间日期格式化工具类
 * 
 */
public class DateFormatUtil {

	/**
	 * Hyphens separate the hour, minute and second as well, unlike getCurrentDateMinute, which
	 * uses a colon.
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat formatterCurrentDate = new SimpleDateFormat(
				"yyyy-MM-dd HH-mm-ss");
		String formatterCurrentData = formatterCurrentDate.format(new Date(
				System.currentTimeMillis()));
		return formatterCurrentData;
	}

	public static String getCurrentDateMinute() {
		SimpleDateFormat formatterCurrentDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String formatterCurrentData = formatterCurrentDate.format(new Date(
				System.currentTimeMillis()));
		return formatterCurrentData;
	}

	public static String formatYearMonth(Long timeMillis) {
		SimpleDateFormat formatterCurrentDate = new SimpleDateFormat("yyyy年MM月");
		return formatterCurrentDate.format(new Date(timeMillis));
	}

	/**
	 * Only the minute and second of the clock time are shown, so spans of an hour or more wrap.
	 * For example, 65000 gives "01:05" in a zone with a whole-hour offset. A null argument throws
	 * when it is unboxed.
	 */
	public static String formatMinuteSecond(Long timeMillis) {
		SimpleDateFormat formatterCurrentDate = new SimpleDateFormat("mm:ss");
		return formatterCurrentDate.format(new Date(timeMillis));
	}

	public static String getChineseWeekday(String date) {
		// Unparseable text returns this empty string. Otherwise exactly one of the seven checks
		// below matches and appends a single character.
		String weekday = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return weekday;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			weekday += "日";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			weekday += "一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			weekday += "二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			weekday += "三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			weekday += "四";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			weekday += "五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			weekday += "六";
		}

		return weekday;

	}

	/**
	 * 将DateTime类型值转换成Long类型
	 * 
	 * @param value
	 *            CurrentTimeString
	 * @return CurrentTimeLong
	 */
	public static Long parseDateTime(String value) {
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Any exception, including one from unparseable or null text, is caught, and -1L is
			// returned instead of throwing.
			Date date = sdf.parse(value);
			Long CurrentTimeLong = date.getTime();
			return CurrentTimeLong;
		} catch (Exception e) {
			e.printStackTrace();
			return -1L;
		}
	}

}
