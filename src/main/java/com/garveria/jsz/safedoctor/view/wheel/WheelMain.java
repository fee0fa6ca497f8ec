/*
 * Holds only the listener interface through which WheelMainNew reports a picked date or time
 * string.
 */
package com.garveria.jsz.safedoctor.view.wheel;

/**
 * 滚轮选择结果回调
 */
public class WheelMain {

    public interface OnTimeSelectListener {
        /** timeInfo：年月日为 yyyy-MM-dd，时分为 HH:mm */
        void onTimeSelect(String timeInfo);
    }
}
