// Stand-in for Android-PickerView 3.x: com.bigkoo.pickerview.TimePickerView.
// A date/time picker dialog: the custom layout given to the Builder (its title and buttons,
// wired by the CustomListener) above a row of wheels (year, month, day or hour, minute as the
// Type says). returnData hands the picked Date to the OnTimeSelectListener. Written from this
// app's callers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    // Calendar fields of the six wheels, in the order of the labels.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder mBuilder;
    private final Calendar mDate = Calendar.getInstance();
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    private final Dialog mDialog;

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private Type mType = Type.YEAR_MONTH_DAY;
        private String[] mLabels = {"", "", "", "", "", ""};
        private int mLayoutRes;
        private CustomListener mCustomListener;
        private Calendar mDate;
        private Calendar mStart;
        private Calendar mEnd;
        private boolean mCyclic;
        private boolean mOutSideCancelable = true;
        private boolean mCenterLabel = true;
        private int mGravity = Gravity.BOTTOM;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            mLayoutRes = res;
            mCustomListener = customListener;
            return this;
        }

        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStart = startDate;
            mEnd = endDate;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        /** true: a wheel's label stands beside its middle row only; false: on every row. */
        public Builder isCenterLabel(boolean centerLabel) {
            mCenterLabel = centerLabel;
            return this;
        }

        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (builder.mLayoutRes != 0) {
            // keeps the size the layout's root asks for (e.g. a 48dp title row)
            View custom = LayoutInflater.from(context).inflate(builder.mLayoutRes, content, false);
            content.addView(custom);
            if (builder.mCustomListener != null) {
                builder.mCustomListener.customLayout(custom);
            }
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(row);
        boolean[] shown = {true, true, true, false, false, false};
        if (builder.mType == Type.YEAR_MONTH) {
            shown = new boolean[]{true, true, false, false, false, false};
        } else if (builder.mType == Type.HOURS_MINS) {
            shown = new boolean[]{false, false, false, true, true, false};
        }
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            final WheelView wheel = new WheelView(context);
            wheel.setCyclic(builder.mCyclic && field != Calendar.YEAR);
            wheel.setLabel(builder.mLabels[i], builder.mCenterLabel);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    int value = (Integer) wheel.getAdapter().getItem(index);
                    if (field == Calendar.MONTH) {
                        value--;
                    }
                    if (field == Calendar.YEAR || field == Calendar.MONTH) {
                        // keep the day inside the new month
                        mDate.set(Calendar.DAY_OF_MONTH, 1);
                        mDate.set(field, value);
                        int day = mWheels[2].getCurrentItem() + 1;
                        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        mDate.set(field, value);
                    }
                    updateWheels();
                }
            });
            mWheels[i] = wheel;
            if (shown[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(builder.mOutSideCancelable);
        setDate(builder.mDate != null ? builder.mDate : Calendar.getInstance());
    }

    private int first(int field) {
        switch (field) {
            case Calendar.YEAR:
                return mBuilder.mStart != null ? mBuilder.mStart.get(Calendar.YEAR) : 1900;
            case Calendar.MONTH:
            case Calendar.DAY_OF_MONTH:
                return 1;
            default:
                return 0;
        }
    }

    private int last(int field) {
        switch (field) {
            case Calendar.YEAR:
                return mBuilder.mEnd != null ? mBuilder.mEnd.get(Calendar.YEAR) : 2100;
            case Calendar.MONTH:
                return 12;
            case Calendar.DAY_OF_MONTH:
                return mDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    /** Keeps the date inside the range, then sets each wheel's items and position from it. */
    private void updateWheels() {
        if (mBuilder.mStart != null && mDate.before(mBuilder.mStart)) {
            mDate.setTimeInMillis(mBuilder.mStart.getTimeInMillis());
        }
        if (mBuilder.mEnd != null && mDate.after(mBuilder.mEnd)) {
            mDate.setTimeInMillis(mBuilder.mEnd.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            final int from = first(FIELDS[i]);
            final int to = last(FIELDS[i]);
            mWheels[i].setAdapter(new WheelAdapter<Integer>() {
                @Override
                public int getItemsCount() {
                    return to - from + 1;
                }

                @Override
                public Integer getItem(int index) {
                    return from + index;
                }
            });
            int value = mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            mWheels[i].setCurrentItem(value - from);
        }
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        mDate.set(Calendar.MILLISECOND, 0);
        updateWheels();
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(mBuilder.mGravity);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Hands the picked date to the OnTimeSelectListener (v: the view that confirmed) and closes. */
    public void returnData(View v) {
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onTimeSelect(mDate.getTime(), v);
        }
        dismiss();
    }
}
