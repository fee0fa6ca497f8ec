/*
 * Single-column wheel picker dialog over a list of strings. The constructor wires a WheelAdapter
 * that reads the list on every call. The optional int value is matched against the entries by its
 * decimal text. Confirm reports the wheel index to the listener, and every button click dismisses.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.wheel.WheelAdapter;
import com.garveria.jsz.safedoctor.view.wheel.WheelView;

import java.util.List;

/**
 * 单列滚轮选择对话框。确定时回调选中项的序号并关闭。
 */
public class WheelDiscountDialog extends Dialog implements View.OnClickListener {
    /**
     * Held by reference. The adapter reads it on each call, so later changes to this list show on
     * the wheel.
     */
    private final List<String> items;
    private final WheelView wheel;
    private OnTimeSelectListener listener;

    public interface OnTimeSelectListener {
        void onTimeSelect(int position);
    }

    public WheelDiscountDialog(Context context, String title, final List<String> items) {
        super(context, R.style.logout_dialog_custom);
        this.items = items;
        setContentView(R.layout.dialog_interval_time);
        ((TextView) findViewById(R.id.tv_title_item)).setText(title);
        wheel = (WheelView) findViewById(R.id.tian);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index);
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
    }

    /** value：初始选中值，列表中没有时停在第一项 */
    public WheelDiscountDialog(Context context, String title, List<String> items, int value) {
        this(context, title, items);
        // Matching is by exact string: value 5 matches "5" but not "05" or "5.0".
        select(String.valueOf(value));
    }

    /** 选中与 value 相同的项 */
    protected void select(String value) {
        // indexOf compares with equals, so with duplicate entries the first one is selected.
        int index = items.indexOf(value);
        if (index >= 0) {
            wheel.setCurrentItem(index);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, a missing listener and an empty list all skip the callback, but dismiss still
        // runs for every click.
        if (v.getId() == R.id.tv_ensure && listener != null && !items.isEmpty()) {
            listener.onTimeSelect(wheel.getCurrentItem());
        }
        dismiss();
    }
}
