// Stand-in for NCalendar (necer): com.necer.ncalendar.calendar.CustomNCalendar, an NCalendar.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class CustomNCalendar extends NCalendar {

    public CustomNCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
