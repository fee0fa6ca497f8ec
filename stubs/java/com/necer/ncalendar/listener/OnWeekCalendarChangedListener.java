// Stand-in for NCalendar (necer): com.necer.ncalendar.listener.OnWeekCalendarChangedListener.
// Told the date the user (or toToday) selected.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnWeekCalendarChangedListener {
    void onWeekCalendarChanged(DateTime dateTime);
}
