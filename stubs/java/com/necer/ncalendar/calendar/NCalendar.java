// Stand-in for NCalendar (necer): com.necer.ncalendar.calendar.NCalendar.
// A month calendar (see MonthCalendar) that reports selections to its OnCalendarChangedListener
// and marks the days of setPoint.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;

import java.util.List;

public class NCalendar extends MonthCalendar {

    private OnCalendarChangedListener mListener;

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        mListener = listener;
    }

    public void setPoint(List<String> points) {
        setPointList(points);
    }

    @Override
    protected void onDateSelected(DateTime date) {
        if (mListener != null) {
            mListener.onCalendarChanged(date);
        }
    }
}
