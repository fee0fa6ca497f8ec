/*
 * Places item views left to right, wrapping to a new line when the next one would not fit. It
 * rebuilds its children from the item manager's list whenever that list, the adapter or the drag
 * state changes. It takes every touch itself: a still press held for the long-press timeout enters
 * the draggable state, and a tap goes to the click listener with the current state. In the
 * draggable state, a dragged item follows the finger and, when released over another item, moves
 * to that item's index in the list. Item views are inflated once and reused by position.
 */
package com.garveria.jsz.safedoctor.dragflowhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式排列、可拖动排序的标签布局。长按条目或 beginDrag() 进入编辑状态，此时可拖动条目换位置；
 * finishDrag() 回到普通状态。条目的视图由 DragAdapter 生成和绑定。
 */
public class DragFlowLayout extends ViewGroup {
    public static final int DRAG_STATE_IDLE = 1;
    public static final int DRAG_STATE_DRAGGABLE = 3;

    private final DragItemManager itemManager = new DragItemManager();
    /**
     * Views are reused by index and are never dropped from this cache, so refresh binds view i to
     * item i.
     */
    private final List<View> cachedViews = new ArrayList<>();
    private final int touchSlop;
    private DragAdapter adapter;
    private OnItemClickListener itemClickListener;
    private ItemLongPressListener longPressListener;
    /**
     * Passed to the adapter on each bind and to the click listener. Dragging and reordering happen
     * only while it is not DRAG_STATE_IDLE.
     */
    private int dragState = DRAG_STATE_IDLE;
    /**
     * The item under the finger at ACTION_DOWN, or null when the press began on empty space; it is
     * cleared when the gesture ends.
     */
    private View touchedView;
    private float downX;
    private float downY;
    private boolean moved;
    /**
     * Posted on ACTION_DOWN and removed once the finger passes the slop, lifts or the gesture ends
     * some other way. The moved check guards the case where it runs anyway.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (touchedView != null && !moved) {
                beginDrag();
                if (longPressListener != null) {
                    longPressListener.ItemonLongPress();
                }
            }
        }
    };

    public interface OnItemClickListener {
        /** 点击条目时调用，返回是否已处理 */
        boolean performClick(DragFlowLayout layout, View itemView, MotionEvent event, int dragState);
    }

    public interface ItemLongPressListener {
        void ItemonLongPress();
    }

    /** 条目数据，增删后界面随之刷新 */
    public class DragItemManager {
        /**
         * getItems returns this live list, so edits made through it show only at the next refresh,
         * unlike addItem and removeItem.
         */
        private final List<Object> items = new ArrayList<>();

        public List<Object> getItems() {
            return items;
        }

        public void addItem(Object item) {
            items.add(item);
            refresh();
        }

        public void removeItem(Object item) {
            // List.remove(Object) drops only the first equal element. When the item is absent the
            // list stays the same, but the views are still rebuilt.
            items.remove(item);
            refresh();
        }
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A move shorter than the slop on both axes still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragAdapter(DragAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public DragAdapter getDragAdapter() {
        return adapter;
    }

    public DragItemManager getDragItemManager() {
        return itemManager;
    }

    /** 预先生成 count 个条目视图 */
    public void prepareItemsByCount(int count) {
        // Does nothing without an adapter. Views are inflated with this layout as the parent for
        // their layout params but are not attached.
        while (adapter != null && cachedViews.size() < count) {
            cachedViews.add(LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongPress(ItemLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void beginDrag() {
        dragState = DRAG_STATE_DRAGGABLE;
        refresh();
    }

    public void finishDrag() {
        dragState = DRAG_STATE_IDLE;
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (adapter == null) {
            return;
        }
        // Every child is detached and the cached views are re-added in list order. With no
        // adapter, nothing is drawn, and item changes wait for setDragAdapter.
        removeAllViews();
        List<Object> items = itemManager.getItems();
        prepareItemsByCount(items.size());
        for (int i = 0; i < items.size(); i++) {
            View view = cachedViews.get(i);
            adapter.onBindData(view, dragState, items.get(i));
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A child starts a new line when it is not the first on its line and would pass the width
        // inside the padding. For example, a width of 300 with children of 120, 120 and 120 gives
        // two lines: 240 on the first and 120 on the second.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wider than the row still gets a line of its own, because x is 0 at the start
            // of each line.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the given size. The summed line heights plus vertical padding go
        // through resolveSize, so an AT_MOST or EXACTLY spec can cap the height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping rule as onMeasure, but with x counted from the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Tests against the laid-out bounds, which ignore translation, so a dragged view is still
     * found at its original place.
     */
    private View childAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because every event is intercepted, child views never receive touches; taps on controls
        // inside items arrive only through the OnItemClickListener.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                touchedView = childAt(downX, downY);
                if (touchedView != null) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPress);
                }
                // The view follows the finger only after the slop is passed and in the draggable
                // state. The parent is then asked not to intercept, so a scrolling container does
                // not take over the gesture.
                if (moved && touchedView != null && dragState != DRAG_STATE_IDLE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchedView.setTranslationX(event.getX() - downX);
                    touchedView.setTranslationY(event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (touchedView != null) {
                    touchedView.setTranslationX(0);
                    touchedView.setTranslationY(0);
                    if (!moved) {
                        if (itemClickListener != null) {
                            // Taps reach the listener in both states, together with the current
                            // state.
                            itemClickListener.performClick(this, touchedView, event, dragState);
                        }
                    } else if (dragState != DRAG_STATE_IDLE) {
                        // The drop target is the item under the release point. The dragged data is
                        // taken out at its index and inserted at the target's index, so A,B,C,D
                        // with A dropped on C becomes B,C,A,D.
                        View target = childAt(event.getX(), event.getY());
                        if (target != null && target != touchedView) {
                            List<Object> items = itemManager.getItems();
                            Object item = items.remove(indexOfChild(touchedView));
                            items.add(indexOfChild(target), item);
                            refresh();
                        }
                    }
                }
                touchedView = null;
                return true;
            default:
                // Any other action, such as ACTION_CANCEL, drops the pending long press and snaps
                // the item back without a click or a move.
                removeCallbacks(longPress);
                if (touchedView != null) {
                    touchedView.setTranslationX(0);
                    touchedView.setTranslationY(0);
                    touchedView = null;
                }
                return true;
        }
    }
}
