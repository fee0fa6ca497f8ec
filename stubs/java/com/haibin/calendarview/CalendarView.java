// Stand-in for huanghaibin CalendarView: com.haibin.calendarview.CalendarView.
// Draws one month (or, shrunk, the week of the selected day) under a row of weekday names, marks
// the days given by setSchemeDate, and reports the selected day: a tap gives isClick true, a
// move to another month (scrollToNext/Pre/Calendar) gives that month's day and isClick false.
// Written from this app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a single View that lays out and draws the grid itself; the library's CalendarView is a
 * FrameLayout that holds month and week pagers and a week bar.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls it, since it has no date range; the library calls it when a day
         * outside its set range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private final java.util.Calendar mSelected = java.util.Calendar.getInstance();
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnViewChangeListener mViewChangeListener;
    private boolean mMonthView = true;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    public int getCurYear() {
        return mToday.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return mToday.get(java.util.Calendar.MONTH) + 1;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<String, Calendar>() : schemes;
        invalidate();
    }

    /**
     * The flag is ignored and the change happens at once, and a whole month is moved even when
     * shrunk to a week; the library turns its pager, animating when smoothScroll is true, and
     * moves by a week in week view.
     */
    public void scrollToNext(boolean smoothScroll) {
        moveMonth(1);
    }

    public void scrollToPre(boolean smoothScroll) {
        moveMonth(-1);
    }

    public void scrollToCalendar(int year, int month, int day) {
        mSelected.set(year, month - 1, 1);
        mSelected.set(java.util.Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        select(false);
    }


    /** Selects the first day of the month delta months away, or today in today's month. */
    private void moveMonth(int delta) {
        mSelected.set(java.util.Calendar.DAY_OF_MONTH, 1);
        mSelected.add(java.util.Calendar.MONTH, delta);
        if (mSelected.get(java.util.Calendar.YEAR) == getCurYear()
                && mSelected.get(java.util.Calendar.MONTH) + 1 == getCurMonth()) {
            mSelected.set(java.util.Calendar.DAY_OF_MONTH, mToday.get(java.util.Calendar.DAY_OF_MONTH));
        }
        select(false);
    }

    private void select(boolean isClick) {
        requestLayout();
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(toCalendar(mSelected.get(java.util.Calendar.DAY_OF_MONTH)), isClick);
        }
    }

    private Calendar toCalendar(int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(mSelected.get(java.util.Calendar.YEAR));
        calendar.setMonth(mSelected.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(day);
        return calendar;
    }

    boolean isMonthView() {
        return mMonthView;
    }

    void setMonthView(boolean monthView) {
        if (mMonthView != monthView) {
            mMonthView = monthView;
            requestLayout();
            invalidate();
            if (mViewChangeListener != null) {
                mViewChangeListener.onViewChange(monthView);
            }
        }
    }

    // ---- the grid: column = day of week (Sunday first), row = week of the month ----

    private int firstColumn() {
        java.util.Calendar first = (java.util.Calendar) mSelected.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int rowOf(int day) {
        return (firstColumn() + day - 1) / 7;
    }

    private int rowCount() {
        // Rows hold only this month's days, so there are 4 to 6 of them here; the library's
        // default mode always shows six rows and fills them with days of the neighbouring months.
        return mMonthView ? rowOf(mSelected.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) + 1 : 1;
    }

    private float rowHeight() {
        return 44 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * (rowCount() + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float row = rowHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        mPaint.setColor(Color.GRAY);
        for (int c = 0; c < 7; c++) {
            canvas.drawText(WEEK[c], cell * c + cell / 2, row / 2 + textOffset, mPaint);
        }
        int days = mSelected.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int selectedDay = mSelected.get(java.util.Calendar.DAY_OF_MONTH);
        int shownRow = rowOf(selectedDay);
        for (int day = 1; day <= days; day++) {
            int r = rowOf(day);
            if (!mMonthView && r != shownRow) {
                continue;
            }
            float cx = cell * ((firstColumn() + day - 1) % 7) + cell / 2;
            float cy = row * ((mMonthView ? r : 0) + 1) + row / 2;
            if (day == selectedDay) {
                mPaint.setColor(Color.parseColor("#4DA1FF"));
                canvas.drawCircle(cx, cy, Math.min(cell, row) * 0.4f, mPaint);
            }
            Calendar marked = mSchemes.get(toCalendar(day).toString());
            if (marked != null) {
                int color = Color.parseColor("#008800");
                for (Calendar.Scheme scheme : marked.getSchemes()) {
                    if (scheme.getShcemeColor() != 0) {
                        color = scheme.getShcemeColor();
                    }
                }
                mPaint.setColor(color);
                // A mark is a dot in the last non-zero scheme colour, else #008800; the library
                // leaves the drawing of marks to its month and week view classes.
                canvas.drawCircle(cx, cy + row * 0.32f, 2.5f * mDensity, mPaint);
            }
            boolean today = mToday.get(java.util.Calendar.YEAR) == mSelected.get(java.util.Calendar.YEAR)
                    && mToday.get(java.util.Calendar.MONTH) == mSelected.get(java.util.Calendar.MONTH)
                    && mToday.get(java.util.Calendar.DAY_OF_MONTH) == day;
            mPaint.setColor(day == selectedDay ? Color.WHITE : today ? Color.parseColor("#4DA1FF") : Color.BLACK);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int r = (int) (event.getY() / rowHeight()) - 1;
            int c = (int) (event.getX() / (getWidth() / 7f));
            if (r >= 0 && c >= 0 && c < 7) {
                if (!mMonthView) {
                    r = rowOf(mSelected.get(java.util.Calendar.DAY_OF_MONTH));
                }
                int day = r * 7 + c - firstColumn() + 1;
                if (day >= 1 && day <= mSelected.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                    mSelected.set(java.util.Calendar.DAY_OF_MONTH, day);
                    performClick();
                    select(true);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
