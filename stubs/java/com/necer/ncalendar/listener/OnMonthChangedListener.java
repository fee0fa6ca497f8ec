// Stand-in for NCalendar (necer): the listener MonthCalendar.setOnMonthChangedListener takes.
// Told the first day of the month now shown and by how many months the view moved.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnMonthChangedListener {
    void onMonthChanged(DateTime date, int step);
}
