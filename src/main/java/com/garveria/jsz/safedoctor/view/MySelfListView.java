/*
 * A ListView that reports the full height of all its rows and consumes move events, so it can sit
 * inside another scrolling view without scrolling itself.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 *
 * 描述:解决ListView只显示一行
 */
public class MySelfListView extends ListView {

    public MySelfListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySelfListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySelfListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //重写dispatchTouchEvent事件，如果事件为move事件，那么你要终止下面的该事件传递
        if(event.getAction() == MotionEvent.ACTION_MOVE) return true;
        else return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写onMeasure方法，然后利用下面的方法，我们可以得到一个精确的高度值。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
