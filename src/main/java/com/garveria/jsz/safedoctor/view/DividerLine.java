/*
 * RecyclerView item decoration that reserves a gap after every item and paints a solid strip into
 * it. getItemOffsets and onDraw branch on the same orientation and use the same size, so the
 * painted strip exactly covers the reserved gap. The strip goes below items for VERTICAL and to
 * their right for any other value.
 */
package com.garveria.jsz.safedoctor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线。orientation 取 LinearLayoutManager.HORIZONTAL(0) 时画在每项右侧，VERTICAL(1) 时画在每项下方。
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Thickness in px, default 1; it is read at layout and draw time, so a change shows on the
     * next layout pass.
     */
    private int size = 1;
    private final Paint paint = new Paint();

    public DividerLine(int orientation) {
        this.orientation = orientation;
    }

    /** 线宽，px */
    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Every child gets a strip, including the last one; the strip spans the item's
                // width and starts at its bottom edge.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
