// Stand-in for NCalendar (necer): com.necer.ncalendar.listener.OnMonthCalendarChangedListener.
// Told the date the user (or toToday) selected.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnMonthCalendarChangedListener {
    void onMonthCalendarChanged(DateTime dateTime);
}
