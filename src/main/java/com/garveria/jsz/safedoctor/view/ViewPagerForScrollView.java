/*
 * Makes a ViewPager take the height of its tallest page, so it has a real height inside a
 * vertically scrolling parent. onMeasure measures every child with no height limit, keeps the
 * largest height, and passes that height as an exact spec to the normal ViewPager measure.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 中的 ViewPager：高度取最高页面的高度
 */
public class ViewPagerForScrollView extends ViewPager {

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each page report its full natural height instead of being
            // cut to the parent's limit.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact height from the parent is kept as is. With no children, or only zero-height
        // children, the original spec passes through unchanged.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
