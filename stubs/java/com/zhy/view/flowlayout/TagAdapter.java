// Stand-in for hongyangAndroid FlowLayout: com.zhy.view.flowlayout.TagAdapter.
// Hands TagFlowLayout one view per item (getView) and keeps which positions are selected;
// notifyDataChanged() makes the layout build its tags again.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    final Set<Integer> mCheckedPosList = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    /** Selects exactly these positions. */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /** Selects exactly these positions. */
    public void setSelectedList(Set<Integer> set) {
        Set<Integer> copy = new HashSet<>(set);
        mCheckedPosList.clear();
        mCheckedPosList.addAll(copy);
        notifyDataChanged();
    }
}
