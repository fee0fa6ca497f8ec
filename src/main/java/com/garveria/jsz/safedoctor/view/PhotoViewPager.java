/*
 * ViewPager that swallows IllegalArgumentException from its touch interception, which can occur
 * during multi-touch gestures on zoomable page content.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 承载可缩放图片的 ViewPager：多指缩放时拦截触摸可能抛出的越界异常被忽略
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture to the child, so a failed interception neither
            // crashes nor starts a page swipe.
            return false;
        }
    }
}
