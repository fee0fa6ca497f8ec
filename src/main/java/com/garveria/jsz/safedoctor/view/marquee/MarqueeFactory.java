/*
 * Abstract builder that turns each data item into one view through generateMarqueeItemView. It
 * keeps the resulting views for a marquee container to read.
 */
package com.garveria.jsz.safedoctor.view.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据列表转成滚动显示的条目视图
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private final List<T> mViews = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /**
     * Replaces all previous views with one view per element, in list order. A null list throws
     * NullPointerException in the for-each.
     */
    public void setData(List<E> data) {
        mViews.clear();
        for (E item : data) {
            mViews.add(generateMarqueeItemView(item));
        }
    }

    public List<T> getMarqueeViews() {
        // Returns the internal list itself, so a later setData changes what callers already hold.
        return mViews;
    }

    protected abstract T generateMarqueeItemView(E data);
}
