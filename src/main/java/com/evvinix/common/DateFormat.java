/*
 * Offers a fixed set of date and time patterns as enum-like constants, each of which hands its
 * stored pattern to DateUtil to format a given Date or the current time.
 */
package com.evvinix.common;

import java.util.Date;

public final class DateFormat {

    public static final DateFormat DATE_TIME_WITH_MILLISECOND = new DateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static final DateFormat DATE_TIME = new DateFormat("yyyy-MM-dd HH:mm:ss");

    public static final DateFormat DATE = new DateFormat("yyyy-MM-dd");

    public static final DateFormat TIME = new DateFormat("HH:mm:ss");

    public static final DateFormat DATE_TIME_WITHOUT_SEPARATOR = new DateFormat("yyyyMMddHHmmss");

    public static final DateFormat DATE_WITHOUT_SEPARATOR = new DateFormat("yyyyMMdd");

    public static final DateFormat TIME_WITHOUT_SEPARATOR = new DateFormat("HHmmss");

    /**
     * Backs values(); the private constructor makes these seven the only instances.
     */
    private static final DateFormat[] VALUES = {DATE_TIME_WITH_MILLISECOND, DATE_TIME, DATE, TIME,
            DATE_TIME_WITHOUT_SEPARATOR, DATE_WITHOUT_SEPARATOR, TIME_WITHOUT_SEPARATOR};

    private final String format;

    private DateFormat(String format) {
        this.format = format;
    }

    /**
     * Returns a fresh copy on each call, so callers cannot reorder or replace entries in the
     * shared array.
     */
    public static DateFormat[] values() {
        DateFormat[] copy = new DateFormat[VALUES.length];
        System.arraycopy(VALUES, 0, copy, 0, VALUES.length);
        return copy;
    }

    public String formatDate(Date date) {
        return DateUtil.formatDate(date, format);
    }

    public String getCurrentDate() {
        return DateUtil.getCurrentDate(format);
    }

    public String getFormat() {
        return format;
    }

}
