// Stand-in for huanghaibin CalendarView: com.haibin.calendarview.CalendarLayout.
// A vertical LinearLayout around a CalendarView and the content below it; expand() shows the
// whole month, shrink() only the week of the selected day. Written from this app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    /** The content view under the calendar; tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view == null || view.isMonthView();
    }

    public boolean expand() {
        CalendarView view = calendarView();
        if (view != null) {
            view.setMonthView(true);
        }
        return view != null;
    }

    public boolean shrink() {
        CalendarView view = calendarView();
        if (view != null) {
            view.setMonthView(false);
        }
        return view != null;
    }
}
