// Stand-in for NCalendar (necer): com.necer.ncalendar.calendar.WeekCalendar.
// The week of the selected day, as MonthCalendar draws it; reports selections to its
// OnWeekCalendarChangedListener.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;

import org.joda.time.DateTime;

public class WeekCalendar extends MonthCalendar {

    private OnWeekCalendarChangedListener mListener;

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWeekMode = true;
    }

    public void setOnWeekCalendarChangedListener(OnWeekCalendarChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDateSelected(DateTime date) {
        if (mListener != null) {
            mListener.onWeekCalendarChanged(date);
        }
    }
}
