/*
 * Dialog on the shared three-wheel layout that picks either year-month-day or hour-minute. The
 * constructor fixes the mode. For time, both wheels get fixed cyclic adapters. For dates, the
 * month wheel is fixed and any year or month change rebuilds the day wheel. show(Date) builds the
 * year adapter from the configured range, positions the wheels and opens the dialog. Confirm joins
 * the displayed texts with "-" or ":" and dismisses.
 */
package com.garveria.jsz.safedoctor.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日或时分滚轮对话框。确定时以 yyyy-MM-dd 或 HH:mm 回调选中值并关闭。
 */
public class WheelMainNew extends Dialog implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private final Type type;
    /**
     * Default year span. setRange must come before show(Date), because that is where the year
     * adapter is built.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private WheelMain.OnTimeSelectListener listener;
    private final TextView tvTitle;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;

    public WheelMainNew(Context context, int gravity, Type type) {
        super(context, R.style.logout_dialog_custom);
        this.type = type;
        setContentView(R.layout.dialog_wheel_time);
        tvTitle = (TextView) findViewById(R.id.tv_title_item);
        wheel1 = (WheelView) findViewById(R.id.wheel_1);
        wheel2 = (WheelView) findViewById(R.id.wheel_2);
        wheel3 = (WheelView) findViewById(R.id.wheel_3);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        if (type == Type.HOURS_MINS) {
            wheel3.setVisibility(View.GONE);
            wheel1.setCyclic(true);
            wheel2.setCyclic(true);
            wheel1.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            wheel2.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        } else {
            wheel2.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            // Runs on every year or month change, so February and 30-day months get the right day
            // count.
            WheelView.OnWheelChangedListener updateDays = new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Posting defers the rebuild until setCurrentItem has stored the new index.
                    // WheelView calls this listener before updating currentItem.
                    wheel.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDays();
                        }
                    });
                }
            };
            // A WheelView keeps only one change listener, so a later addChangingListener on these
            // wheels replaces this one.
            wheel1.addChangingListener(updateDays);
            wheel2.addChangingListener(updateDays);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** 年份范围（只对年月日有效） */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(WheelMain.OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** 以 date 为初始值显示；date 为 null 时用当前时间 */
    public void show(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        if (type == Type.HOURS_MINS) {
            wheel1.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            wheel2.setCurrentItem(calendar.get(Calendar.MINUTE));
        } else {
            // Item i of the year wheel is startYear + i, so a year's index is the year minus
            // startYear: 2024 with startYear 1900 is index 124. A year outside the range is
            // clamped to the first or last item, because this wheel is not cyclic.
            wheel1.setAdapter(new NumericWheelAdapter(startYear, endYear));
            wheel1.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
            // Calendar.MONTH is zero-based, which matches the adapter whose item 0 is "01".
            wheel2.setCurrentItem(calendar.get(Calendar.MONTH));
            // Called directly because the rebuilds posted by the listener have not run yet. The
            // day wheel needs the right count before the day is set.
            updateDays();
            // Day of month is 1-based, while adapter item 0 is day 1.
            wheel3.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        show();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 set next
        // are used.
        calendar.clear();
        calendar.set(startYear + wheel1.getCurrentItem(), wheel2.getCurrentItem(), 1);
        // getActualMaximum gives 28 or 29 for February, depending on the year, and 30 or 31 for
        // other months. The new adapter clamps the old day index: day 31 becomes day 30 when
        // switching to a 30-day month.
        wheel3.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    @Override
    public void onClick(View v) {
        // Cancel, and confirm without a listener, only dismiss.
        if (v.getId() == R.id.tv_ensure && listener != null) {
            // The year is shown without a format, and the month and day use "%02d", giving text
            // such as "2024-03-07".
            String time = type == Type.HOURS_MINS
                    ? wheel1.getAdapter().getItem(wheel1.getCurrentItem()) + ":" + wheel2.getAdapter().getItem(wheel2.getCurrentItem())
                    : wheel1.getAdapter().getItem(wheel1.getCurrentItem()) + "-" + wheel2.getAdapter().getItem(wheel2.getCurrentItem())
                    + "-" + wheel3.getAdapter().getItem(wheel3.getCurrentItem());
            listener.onTimeSelect(time);
        }
        dismiss();
    }
}
