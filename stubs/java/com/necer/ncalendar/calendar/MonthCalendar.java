// Stand-in for NCalendar (necer): com.necer.ncalendar.calendar.MonthCalendar.
// Draws one month (Sunday first) with a dot under each day of setPointList ("yyyy-MM-dd") and
// the selected day ringed; a tap selects a day, toLastPager/toNextPager show the month before or
// after. The selected date is reported after the view is attached and on every selection.
// Written from this app's callers.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.ncalendar.listener.OnMonthCalendarChangedListener;
import com.necer.ncalendar.listener.OnMonthChangedListener;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws all months in one plain view, so a swipe does nothing, unlike the library's MonthCalendar,
 * which pages between months; only toLastPager, toNextPager, toToday and taps move it, and a tap
 * on a gray day of the next or last month shows that month. Colors, the 14dp text and the 44dp
 * rows are fixed here, while the library reads such styling from XML attributes.
 */
public class MonthCalendar extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** Only the week of the selected day is shown (WeekCalendar). */
    protected boolean mWeekMode;
    private LocalDate mSelected = LocalDate.now();
    private LocalDate mShown = mSelected.withDayOfMonth(1);
    private boolean mDefaultSelect = true;
    private List<String> mPoints = new ArrayList<>();
    private OnMonthChangedListener mOnMonthChangedListener;
    private OnMonthCalendarChangedListener mOnMonthCalendarChangedListener;

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    public void setDefaultSelect(boolean defaultSelect) {
        mDefaultSelect = defaultSelect;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    public void setOnMonthCalendarChangedListener(OnMonthCalendarChangedListener listener) {
        mOnMonthCalendarChangedListener = listener;
    }

    public void setPointList(List<String> points) {
        mPoints = points == null ? new ArrayList<String>() : points;
        invalidate();
    }

    /** Tells this view's listener that date was selected. */
    protected void onDateSelected(DateTime date) {
        if (mOnMonthCalendarChangedListener != null) {
            mOnMonthCalendarChangedListener.onMonthCalendarChanged(date);
        }
    }

    private void select(LocalDate date) {
        mSelected = date;
        mShown = date.withDayOfMonth(1);
        requestLayout();
        invalidate();
        onDateSelected(date.toDateTimeAtStartOfDay());
    }

    public void toToday() {
        select(LocalDate.now());
    }

    public void toLastPager() {
        moveMonth(-1);
    }

    public void toNextPager() {
        moveMonth(1);
    }


    private void moveMonth(int step) {
        LocalDate shown = mShown.plusMonths(step);
        if (mDefaultSelect) {
            select(shown.withDayOfMonth(Math.min(mSelected.getDayOfMonth(), shown.dayOfMonth().getMaximumValue())));
        } else {
            mShown = shown;
            requestLayout();
            invalidate();
        }
        if (mOnMonthChangedListener != null) {
            mOnMonthChangedListener.onMonthChanged(shown.toDateTimeAtStartOfDay(), step);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                onDateSelected(mSelected.toDateTimeAtStartOfDay());
            }
        });
    }

    // ---- the grid: column = day of week (Sunday first) ----

    private int column(LocalDate date) {
        return date.getDayOfWeek() % 7;
    }

    /** The first day drawn: the Sunday on or before the first day shown. */
    private LocalDate gridStart() {
        LocalDate first = mWeekMode ? mSelected : mShown;
        return first.minusDays(column(first));
    }

    private int rowCount() {
        if (mWeekMode) {
            return 1;
        }
        LocalDate last = mShown.dayOfMonth().withMaximumValue();
        return (column(mShown) + last.getDayOfMonth() - 1) / 7 + 1;
    }

    private float rowHeight() {
        return 44 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * (rowCount() + 1)), heightMeasureSpec));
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
        LocalDate today = LocalDate.now();
        LocalDate day = gridStart();
        for (int i = 0; i < rowCount() * 7; i++, day = day.plusDays(1)) {
            float cx = cell * (i % 7) + cell / 2;
            float cy = row * (i / 7 + 1) + row / 2;
            boolean inMonth = mWeekMode || day.getMonthOfYear() == mShown.getMonthOfYear();
            if (day.equals(mSelected)) {
                mPaint.setColor(Color.parseColor("#4DA1FF"));
                canvas.drawCircle(cx, cy, Math.min(cell, row) * 0.4f, mPaint);
            }
            if (mPoints.contains(day.toString("yyyy-MM-dd"))) {
                mPaint.setColor(Color.parseColor("#FF7043"));
                canvas.drawCircle(cx, cy + row * 0.32f, 2.5f * mDensity, mPaint);
            }
            mPaint.setColor(day.equals(mSelected) ? Color.WHITE : day.equals(today) ? Color.parseColor("#4DA1FF")
                    : inMonth ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(day.getDayOfMonth()), cx, cy + textOffset, mPaint);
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
            if (r >= 0 && r < rowCount() && c >= 0 && c < 7) {
                select(gridStart().plusDays(r * 7 + c));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
