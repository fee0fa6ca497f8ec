// Stand-in for NCalendar (necer): com.necer.ncalendar.listener.OnCalendarChangedListener.
// Told the date the user (or toToday) selected.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnCalendarChangedListener {
    void onCalendarChanged(DateTime dateTime);
}
