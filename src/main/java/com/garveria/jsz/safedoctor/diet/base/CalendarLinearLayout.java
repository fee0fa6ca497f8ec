/*
 * LinearLayout used as the content view under the calendar library's CalendarLayout. Through
 * CalendarScrollView it always reports that it is scrolled to the top, and CalendarLayout uses
 * that answer when it handles the gesture.
 */
package com.garveria.jsz.safedoctor.diet.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;

/**
 *
 * 描述:供CalendarLayout使用的线性布局
 */

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean isScrollToTop() {
        //这里默认返回true  也可以根据情况 设置 true/false  是否处理日历的手势滑动
        return true;
    }
}
