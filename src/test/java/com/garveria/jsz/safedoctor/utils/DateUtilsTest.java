/*
 * Checks DateUtils round trips. A date-time text parsed with the default format formats back to
 * its date and to its hours and minutes. Weekdays number Monday as 1 and Sunday as 7, with Chinese
 * names. The list of past days starts with today.
 */
package com.garveria.jsz.safedoctor.utils;

import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void formatsDatesAndTimes() {
        Date date = DateUtils.parse("2024-03-04 15:07:00", DateUtils.DEFAULT_FORMAT);
        assertEquals("2024-03-04", DateUtils.formatDate(date));
        assertEquals("15:07", DateUtils.formatTime(date));
        // A date pattern reads only the date part of a date-time text.
        assertEquals("2024-03-04", DateUtils.formatDate(DateUtils.parse("2024-03-04 15:07:00", DateUtils.DATE_FORMAT)));
        // parseTimeMillis of the same text must give exactly the millisecond value of the Date
        // parsed above, so both ways of parsing agree to the millisecond.
        assertEquals(date.getTime(), DateUtils.parseTimeMillis("2024-03-04 15:07:00").longValue());
    }

    @Test
    public void weekdaysRunFromMondayOneToSundaySeven() {
        assertEquals(1, DateUtils.getDayOfWeek(DateUtils.parseDate("2024-03-04", DateUtils.DATE_PATTERN)));
        assertEquals(7, DateUtils.weekday(DateUtils.parseDate("2024-03-10", DateUtils.DATE_PATTERN)));
        assertEquals("星期一", DateUtils.getWeek(DateUtils.parseDate("2024-03-04", DateUtils.DATE_PATTERN)));
        assertEquals("星期日", DateUtils.weekdayName(7));
    }

    @Test
    public void pastDaysStartToday() {
        List<String> days = DateUtils.getPastDays(3);
        assertEquals(3, days.size());
        assertEquals(DateUtils.formatDate(new Date()), days.get(0));
        // Index 2 of three days is 2 × 24 × 3600 × 1000 = 172,800,000 ms before now, so the list
        // runs from today backwards.
        assertEquals(DateUtils.formatDate(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L), days.get(2));
    }
}
