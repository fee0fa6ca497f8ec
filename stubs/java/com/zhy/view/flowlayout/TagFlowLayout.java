// Stand-in for hongyangAndroid FlowLayout: com.zhy.view.flowlayout.TagFlowLayout.
// A FlowLayout filled from a TagAdapter; a tap on a tag toggles its selection, tells the
// OnSelectListener the selected positions, then calls the OnTagClickListener. Tags take taps only
// once one of the two listeners is set; until then a tap goes to what holds the layout (a list row,
// as the patient pickers' callers, which set no listener, expect).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(java.util.Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
        setTagsClickable();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        setTagsClickable();
    }

    private void setTagsClickable() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(mOnSelectListener != null || mOnTagClickListener != null);
        }
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        final TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            tagView.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            if (lp instanceof MarginLayoutParams) {
                tag.setLayoutParams(new ViewGroup.LayoutParams(lp.width, lp.height));
            }
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag);
            tagView.setChecked(adapter.mCheckedPosList.contains(i));
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagView clicked = (TagView) v;
                    // Any number of tags may be checked at once; the library's TagFlowLayout can
                    // cap this with its max_select attribute.
                    clicked.toggle();
                    if (clicked.isChecked()) {
                        adapter.mCheckedPosList.add(position);
                    } else {
                        adapter.mCheckedPosList.remove(position);
                    }
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(new HashSet<Integer>(adapter.mCheckedPosList));
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(clicked, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        setTagsClickable();
    }
}
