/*
 * Decimal stepper: the minus and plus buttons change the value by one, clamped between a minimum
 * and a maximum, and the text field can optionally be typed into. Both paths end in the same value
 * field and notifyChange callback. Clicks go through setValue, which writes formatted text while
 * the updating flag tells the text watcher to skip it. Typed text is parsed by the watcher and
 * accepted only when it is in range. setValue stores its argument without clamping, so set the
 * limits before calling it.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garveria.jsz.safedoctor.R;

import java.math.BigDecimal;

/**
 * 小数加减器：加减步长为 1，结果限制在最小值与最大值之间；可选允许直接输入。值变化时回调。
 */
public class CustomizeGoodsAddView extends LinearLayout implements View.OnClickListener {
    private final EditText etValue;
    private float value;
    private float minValue = 0;
    private float maxValue = Float.MAX_VALUE;
    /**
     * True while setValue writes the text itself, so the watcher does not parse that text back and
     * report the change a second time.
     */
    private boolean updating;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public CustomizeGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_plus_minus, this);
        etValue = (EditText) findViewById(R.id.et_value);
        etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Typing is off by default, so the field only shows values that come from the buttons or
        // from setValue.
        setInpt(false);
        findViewById(R.id.tv_minus).setOnClickListener(this);
        findViewById(R.id.tv_plus).setOnClickListener(this);
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                try {
                    float input = Float.parseFloat(s.toString());
                    // Out-of-range input, or half-typed input such as ".", leaves value unchanged
                    // and sends no callback, though the text stays on screen.
                    if (input >= minValue && input <= maxValue) {
                        value = input;
                        notifyChange();
                    }
                } catch (NumberFormatException e) {
                    // 输入未完成
                }
            }
        });
    }

    /** 是否允许直接输入 */
    public void setInpt(boolean input) {
        etValue.setFocusable(input);
        etValue.setFocusableInTouchMode(input);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setValue(float value) {
        this.value = value;
        updating = true;
        // Going through Float.toString and BigDecimal prints the short decimal form without
        // trailing zeros, so 2.0f shows as "2" and 1.5f shows as "1.5".
        etValue.setText(new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString());
        // The caret moves to the end so further typing appends.
        etValue.setSelection(etValue.length());
        updating = false;
        notifyChange();
    }

    public float getValue() {
        return value;
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    @Override
    public void onClick(View v) {
        // Adds plus or minus one in decimal arithmetic on the printed form of the float, so 0.1
        // plus 1 gives 1.1 with no binary rounding residue; any clicked view other than plus
        // counts as minus.
        float next = new BigDecimal(Float.toString(value)).add(BigDecimal.valueOf(v.getId() == R.id.tv_plus ? 1 : -1)).floatValue();
        // With a maximum of 5, a value of 4.5 plus 1 is clamped to 5.
        setValue(Math.max(minValue, Math.min(next, maxValue)));
    }
}
