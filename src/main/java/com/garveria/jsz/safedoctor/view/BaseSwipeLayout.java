/*
 * RelativeLayout that takes over touch events from its children once a vertical drag passes the
 * system touch slop, leaving taps and horizontal moves to the children.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 可上下滑动的容器：竖向拖动超过系统触摸阈值后由自身接管触摸，交给其 OnTouchListener 处理
 */
public class BaseSwipeLayout extends RelativeLayout {
    /**
     * Scaled distance in pixels a finger must move before the gesture counts as a drag.
     */
    private final int touchSlop;
    private float downY;

    public BaseSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records where the gesture began and does not intercept, so children still receive
            // the down event.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            // With a slop of 24 px a 30 px vertical move intercepts; children then get
            // ACTION_CANCEL and later events go to this view's listener and onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
