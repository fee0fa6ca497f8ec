/*
 * Converts a time between Date, milliseconds and text under a format pattern. Each call builds a
 * new SimpleDateFormat with the default locale and time zone, and the longer conversions chain the
 * simpler ones.
 */
package com.netease.nim.uikit.business.session.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String DateToStr(Date date,String format) {

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static Date StrToDate(String str,String format) {

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        // A string that does not match the format has its stack trace printed and yields null
        // instead of an exception.
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String getCurrentDate(String format){
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static Date longToDate(long currentTime,String format) throws ParseException {
        // Formatting and then parsing truncates the instant to what the format shows; with
        // yyyy-MM-dd, any instant on a day comes back as that day's local midnight.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = DateToStr(dateOld,format); // 把date类型的时间转换为string
        Date date = StrToDate(sDateTime,format); // 把String类型转换为Date类型
        return date;
    }

    public static String longToString(long currentTime,String format) throws ParseException {
        // The result equals formatting the instant directly, since the truncated date formats to
        // the same text.
        Date date = longToDate(currentTime,format); // long类型转成Date类型
        String strTime = DateToStr(date,format); // date类型转成String
        return strTime;
    }

    /**
     * string类型换成long类型
     *
     * @param strTime
     *            要转换的String类型的时间
     * @param format
     *            时间格式
     * @return 毫秒数，解析失败时为0
     * @throws ParseException
     */
    // string类型换成long类型，string类型的时间格式和format的时间格式必须相同
    public static long stringToLong(String strTime,String format) throws ParseException {
        Date date = StrToDate(strTime,format); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }
}
