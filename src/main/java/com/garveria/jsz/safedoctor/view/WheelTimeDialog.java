/*
 * Hour-minute picker dialog on the shared wheel layout, with the third wheel hidden. Two cyclic
 * wheels hold 00–23 and 00–59 and start from a parsed "HH:mm" string. Confirm hands the two
 * displayed strings, joined by a colon, to the listener. Only cancel dismisses here.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.wheel.NumericWheelAdapter;
import com.garveria.jsz.safedoctor.view.wheel.WheelView;

/**
 * 时分滚轮对话框，初始值为 "HH:mm"（不合法时为 00:00）。确定时以 "HH:mm" 回调，由调用方关闭。
 */
public class WheelTimeDialog extends Dialog implements View.OnClickListener {
    private final WheelView hours;
    private final WheelView minutes;
    private OnTimeSelectListener listener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public WheelTimeDialog(Context context, String time) {
        super(context, R.style.logout_dialog_custom);
        setContentView(R.layout.dialog_wheel_time);
        findViewById(R.id.wheel_3).setVisibility(View.GONE);
        hours = (WheelView) findViewById(R.id.wheel_1);
        minutes = (WheelView) findViewById(R.id.wheel_2);
        hours.setCyclic(true);
        minutes.setCyclic(true);
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        minutes.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // Any parse failure is swallowed, such as null input, no colon or non-digits. If the hour
        // parses but the minute does not, the hour stays set. Out-of-range numbers wrap because
        // the wheels are cyclic: "25:70" shows 01:10.
        try {
            String[] parts = time.split(":");
            hours.setCurrentItem(Integer.parseInt(parts[0].trim()));
            minutes.setCurrentItem(Integer.parseInt(parts[1].trim()));
        } catch (Exception e) {
            // 没有可用的初始时间
        }
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every other clicked view, including the ensure button, goes to the listener branch, and
        // the dialog stays open.
        if (v.getId() == R.id.tv_cancle) {
            dismiss();
        } else if (listener != null) {
            // The items come from "%02d" adapters, so 9:05 is reported as "09:05".
            listener.onTimeSelect(hours.getAdapter().getItem(hours.getCurrentItem()) + ":"
                    + minutes.getAdapter().getItem(minutes.getCurrentItem()));
        }
    }
}
