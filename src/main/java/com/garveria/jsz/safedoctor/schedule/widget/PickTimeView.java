/*
 * Lays out five NumberPickers in a row, backed by one Calendar that holds the current selection.
 * show copies the calendar into the pickers. onValueChange rebuilds the calendar from the pickers,
 * clamps the day, redraws the pickers and reports the time in milliseconds. For TYPE_PICK_DATE,
 * hour and minute are hidden but still feed the calendar, so the reported time keeps the last hour
 * and minute.
 */
package com.garveria.jsz.safedoctor.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 滚轮时间选择：年、月、日，类型 TYPE_PICK_TIME 时再加时、分；每次滚动把选中的时间告诉监听者
 */
public class PickTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public static final int TYPE_PICK_DATE = 1;
    public static final int TYPE_PICK_TIME = 2;

    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private final Calendar mCalendar = Calendar.getInstance();
    private onSelectedChangeListener mListener;

    public interface onSelectedChangeListener {
        void onSelected(PickTimeView view, long time);
    }

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYear = addPicker(1970, 2100);
        mMonth = addPicker(1, 12);
        mDay = addPicker(1, 31);
        mHour = addPicker(0, 23);
        mMinute = addPicker(0, 59);
        setViewType(TYPE_PICK_DATE);
        // The calendar starts at the current moment, so the pickers open on now until
        // setTimeMillis is called.
        show();
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 splits the row evenly among visible pickers, and a GONE picker
        // takes no share.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setViewType(int type) {
        int visibility = type == TYPE_PICK_TIME ? VISIBLE : GONE;
        mHour.setVisibility(visibility);
        mMinute.setVisibility(visibility);
    }

    public void setTimeMillis(long timeMillis) {
        mCalendar.setTimeInMillis(timeMillis);
        show();
    }

    public void setOnSelectedChangeListener(onSelectedChangeListener listener) {
        mListener = listener;
    }

    private void show() {
        mYear.setValue(mCalendar.get(Calendar.YEAR));
        mMonth.setValue(mCalendar.get(Calendar.MONTH) + 1);
        // The maximum is set before the value because setValue is limited by the current maximum.
        // For example, February 2024 sets the maximum to 29 before the day is shown.
        mDay.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(mCalendar.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int day = mDay.getValue();
        // The day is set to 1 first so a month change cannot roll over. Without it, Jan 31
        // switched to February would become early March in a lenient Calendar. Seconds and
        // milliseconds are left as they were.
        mCalendar.set(mYear.getValue(), mMonth.getValue() - 1, 1, mHour.getValue(), mMinute.getValue());
        // For example, day 31 with 2023 February gives min(31, 28) = 28.
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Redraws so the day range fits the new month. NumberPicker.setValue does not call the
        // change listener, so this does not recurse.
        show();
        if (mListener != null) {
            // Reported on every scroll step, not only when scrolling stops.
            mListener.onSelected(this, mCalendar.getTimeInMillis());
        }
    }
}
