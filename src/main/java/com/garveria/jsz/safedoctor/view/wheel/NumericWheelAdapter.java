/*
 * Wheel adapter that computes integers on demand from a range. Item i is minValue + i, formatted
 * with the optional pattern, so nothing is stored per item.
 */
package com.garveria.jsz.safedoctor.view.wheel;

/**
 * minValue 到 maxValue 的整数；format 不为空时按 String.format 显示
 */
public class NumericWheelAdapter implements WheelAdapter {
    private static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 0 to 23 gives 24 items. A max below the min gives zero or a
        // negative count.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing, for example index 24 for 0..23.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With "%02d", the value 7 becomes "07". String.format uses the default locale.
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
