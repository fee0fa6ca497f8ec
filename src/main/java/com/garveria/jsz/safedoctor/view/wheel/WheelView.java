/*
 * Custom View that draws a vertical list from a WheelAdapter around a selected middle row, and
 * changes that row by dragging. Touch movement builds up a pixel offset. Each full item height
 * dragged shifts currentItem by one and keeps the remainder, and on release the rest is rounded to
 * the nearest item. setCurrentItem is the one place the index changes: it clamps or wraps the
 * index and tells the single change listener.
 */
package com.garveria.jsz.safedoctor.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向滚轮：显示 VISIBLE_ITEMS 行，中间一行为当前项，拖动后停在最近的一项
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    /**
     * Can hold any non-negative index while there is no adapter; setAdapter then clamps or wraps
     * it.
     */
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels, set to 2.2 times the text size.
     */
    private float itemHeight;
    /**
     * Drag distance in pixels not yet turned into an item change. A positive value means dragged
     * down, toward earlier items.
     */
    private float offset;
    private float lastY;
    private OnWheelChangedListener changedListener;

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Reapplies the current index to the new adapter, which fires the change listener if
        // clamping or wrapping moves it.
        setCurrentItem(currentItem);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 字号，单位 sp */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // For example, 18sp at scaled density 2.0 gives 36px text and 79.2px rows.
        itemHeight = paint.getTextSize() * 2.2f;
        requestLayout();
    }

    /** 当前项后显示的单位 */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter, or an empty one, only a negative index is changed (to 0), and no
        // listener is called.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            currentItem = Math.max(index, 0);
        } else {
            // Cyclic mode wraps with a true modulo: -1 with 24 items becomes 23. Non-cyclic mode
            // clamps: -3 becomes 0, and 30 with 24 items becomes 23.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
            // The listener fires before currentItem is assigned, so getCurrentItem inside it still
            // returns the old value.
            if (index != currentItem && changedListener != null) {
                changedListener.onChanged(this, currentItem, index);
            }
            currentItem = index;
        }
        // Any leftover drag offset is dropped, so the wheel snaps exactly onto the item.
        offset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits five rows plus padding. resolveSize respects an exact or at-most limit from
        // the parent.
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Draws one extra row on each side (three up, three down), so rows sliding in during a
        // drag are already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Wrapping lets a cyclic list show its last items above the first: hour 0 shows 22
                // and 23 above it.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text = text + label;
            }
            float y = centerY + i * itemHeight + offset;
            // The middle row is black only while the drag is less than half a row. Past that,
            // every row is gray.
            paint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // drawText positions the baseline, so shifting by half of descent plus ascent centers
            // the glyphs vertically on y.
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed and go to the parent.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero: a drag of 1.5 rows moves one item and keeps half
                // a row as offset. Upward drags work the same way with negative values.
                int steps = (int) (offset / itemHeight);
                if (steps != 0) {
                    float rest = offset - steps * itemHeight;
                    // Dragging down (positive offset) moves to earlier items, hence the minus.
                    setCurrentItem(currentItem - steps);
                    // Restores the remainder, because setCurrentItem resets offset to 0.
                    offset = rest;
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and every other action snap to the nearest item: an offset of +0.6
                // rows selects the previous item, and +0.4 keeps the current one.
                setCurrentItem(currentItem - Math.round(offset / itemHeight));
                break;
        }
        return true;
    }
}
