/*
 * Integer stepper: minus and plus change the value by one. A step that would leave the range shows
 * a toast made of the prompt text and the limit, and the value stays the same. setValue clamps to
 * the range except for the one call that follows setFirst(true). Only button steps notify the
 * listener, so values set in code are silent. Limits come from setExtreValue as strings and should
 * be set before the first setValue.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;

/**
 * 整数加减器。加减超出上下限时提示且不变；用户改动后回调新值。
 */
public class PlusMinusView extends LinearLayout implements View.OnClickListener {
    private final TextView tvValue;
    private int value;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private String maxPrompt = "不得大于";
    private String minPrompt = "不得小于";
    /**
     * One-shot flag: setFirst sets it, and the next setValue uses it and clears it.
     */
    private boolean first;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_plus_minus, this);
        tvValue = (TextView) findViewById(R.id.et_value);
        // The value text is display-only, so the buttons are the only way to change it.
        tvValue.setEnabled(false);
        findViewById(R.id.tv_minus).setOnClickListener(this);
        findViewById(R.id.tv_plus).setOnClickListener(this);
    }

    /** 设值；setFirst(true) 后的下一次设值不受上下限约束 */
    public void setValue(int value) {
        // With a range of 1 to 10, setValue(15) shows 10, but after setFirst(true) it shows 15; a
        // later plus then starts from 15 and is refused.
        this.value = first ? value : Math.max(minValue, Math.min(value, maxValue));
        first = false;
        tvValue.setText(String.valueOf(this.value));
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /** 超上限与低于下限时的提示语（后接限值） */
    public void setPromtValue(String maxPrompt, String minPrompt) {
        this.maxPrompt = maxPrompt;
        this.minPrompt = minPrompt;
    }

    /** 上下限；为空时不限 */
    public void setExtreValue(String min, String max) {
        // Limits may be decimal strings and are truncated toward zero, so "2.9" gives 2; empty or
        // null means 0 and Integer.MAX_VALUE, and non-numeric text throws NumberFormatException.
        minValue = TextUtils.isEmpty(min) ? 0 : (int) Double.parseDouble(min);
        maxValue = TextUtils.isEmpty(max) ? Integer.MAX_VALUE : (int) Double.parseDouble(max);
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than plus counts as minus.
        int next = v.getId() == R.id.tv_plus ? value + 1 : value - 1;
        // The limits themselves are allowed: at value 10 with maximum 10, plus shows the maximum
        // prompt followed by 10.
        if (next > maxValue) {
            Toast.makeText(getContext(), maxPrompt + maxValue, Toast.LENGTH_SHORT).show();
            return;
        }
        if (next < minValue) {
            Toast.makeText(getContext(), minPrompt + minValue, Toast.LENGTH_SHORT).show();
            return;
        }
        // next is already in range here, so setValue stores it as given.
        setValue(next);
        if (listener != null) {
            listener.onValueChange(value);
        }
    }
}
