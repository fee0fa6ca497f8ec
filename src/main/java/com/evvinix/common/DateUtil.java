/*
 * Static date formatting with SimpleDateFormat; a null date gives null.
 */
package com.evvinix.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    public static String formatDate(Date date, String format) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    public static String getCurrentDate(String format) {
        return formatDate(new Date(), format);
    }
}
