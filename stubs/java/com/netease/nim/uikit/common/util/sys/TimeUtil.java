// Stand-in for the NetEase chat kit's (UIKit, not served) TimeUtil: how message times and voice lengths
// are shown.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Today "HH:mm", yesterday "昨天" (abbreviate) or "昨天 HH:mm", this year "M月d日", else "yyyy/M/d";
     * without abbreviate the time of day is added to the last two.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(milliseconds));
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String date;
        if (sameDay(now, then)) {
            return time;
        } else if (sameDay(yesterday, then)) {
            return abbreviate ? "昨天" : "昨天 " + time;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            date = new SimpleDateFormat("M月d日", Locale.CHINA).format(then.getTime());
        } else {
            date = new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(then.getTime());
        }
        return abbreviate ? date : date + " " + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Seconds as "s", or "m'ss" from one minute on. */
    public static String getVoiceRecorderTime(int seconds) {
        return seconds < 60 ? String.valueOf(seconds) : String.format(Locale.CHINA, "%d'%02d", seconds / 60, seconds % 60);
    }
}
