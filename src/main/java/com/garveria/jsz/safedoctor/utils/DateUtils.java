/*
 * Converts between Date objects, millisecond values and text with SimpleDateFormat patterns, and
 * maps calendar days onto a Monday-first week numbered 1 to 7 with Chinese weekday names. Most
 * public methods are other names that forward to parseDate, formatDate, getDayOfWeek or
 * getWeekDayName, and a few pass straight to DateFormatUtil. Each call here builds its own
 * formatter or Calendar, so these methods share no mutable state.
 */
package com.garveria.jsz.safedoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期解析、格式化与星期换算。星期数字 1 为星期一，7 为星期日。
 */
public class DateUtils {
    /**
     * DATE_PATTERN and defaultPattern are other names for this day-only pattern, as
     * DEFAULT_PATTERN is for DEFAULT_FORMAT.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_PATTERN = DATE_FORMAT;
    public static final String defaultPattern = DATE_FORMAT;
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_PATTERN = DEFAULT_FORMAT;
    /**
     * Indexed by day number minus one, so index 0 is Monday and index 6 is Sunday.
     */
    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** 按 pattern 解析文本开头部分，失败返回 null */
    public static Date parseDate(String text, String pattern) {
        try {
            // parse reads only as much text as the pattern needs, so a full date-time string
            // parsed with "yyyy-MM-dd" gives midnight of its day; a null text or pattern returns
            // null through the caught NullPointerException.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String getDateLabel(Date date) {
        return formatDate(date);
    }

    public static String formatTime(Date date) {
        return formatDate(date, TIME_FORMAT);
    }

    /** 今天（按 pattern 截去其余部分） */
    public static Date getCurrentDate(String pattern) {
        // Formatting now and parsing it back drops every field the pattern lacks, so with
        // "yyyy-MM-dd" the result is today at 00:00.
        return parseDate(formatDate(new Date(), pattern), pattern);
    }

    public static Date currentDate(String pattern) {
        return getCurrentDate(pattern);
    }

    public static long toTimeMillis(Date date) {
        return date.getTime();
    }

    public static Long parseTimeMillis(String dateTime) {
        return DateFormatUtil.parseDateTime(dateTime);
    }

    public static String formatYearMonth(long millis) {
        return DateFormatUtil.formatYearMonth(millis);
    }

    /** "yyyy-MM-dd" 的星期：一 ... 日 */
    public static String getWeekDay(String date) {
        return DateFormatUtil.getChineseWeekday(date);
    }

    /** 1 星期一 ... 7 星期日 */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7; subtracting one gives Monday 1 to Saturday
        // 6 and Sunday 0, which is moved to 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    public static int getWeekday(Date date) {
        return getDayOfWeek(date);
    }

    public static int weekday(Date date) {
        return getDayOfWeek(date);
    }

    public static String getWeekDayName(int dayOfWeek) {
        // Numbers outside 1 to 7 give an empty string instead of an index exception.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK_NAMES[dayOfWeek - 1] : "";
    }

    public static String weekdayName(int dayOfWeek) {
        return getWeekDayName(dayOfWeek);
    }

    public static String getWeek(Date date) {
        return getWeekDayName(getDayOfWeek(date));
    }

    /** 今天起往前 days 天的日期，今天在前 */
    public static ArrayList<String> getPastDays(int days) {
        ArrayList<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Stepping back a day at a time lets Calendar cross month and year ends; days 3 gives
        // today, yesterday and the day before, and zero or less gives an empty list.
        for (int i = 0; i < days; i++) {
            list.add(formatDate(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return list;
    }
}
