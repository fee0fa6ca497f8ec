// Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.util.MultiTypeDelegate.
// Gives a BaseQuickAdapter a view type per item (getItemType) and a layout per type (registerItemType).
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public final int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }
}
