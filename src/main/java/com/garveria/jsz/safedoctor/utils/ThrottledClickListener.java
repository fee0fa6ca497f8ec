/*
 * Drops clicks arriving within 1200 ms of the last accepted one and passes the rest to
 * onNoDoubleClick.
 */
package com.garveria.jsz.safedoctor.utils;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1200毫秒
    public static final int MIN_CLICK_DELAY_TIME = 1200;
    private long lastClickTime = 0;
    
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The first click always passes because lastClickTime starts at 0; rejected clicks don't
        // reset the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    
    protected abstract void onNoDoubleClick(View v);
}
