/*
 * Describes one highlight hole as a target view, a shape, a corner radius and a padding. getRect
 * reads the view's current screen position and size on every call and grows that box by the
 * padding on all sides. getRadius derives a circle radius from the view's size. Both return zero
 * values when the view is null.
 */
package com.garveria.jsz.safedoctor.guideView;

import android.graphics.RectF;
import android.view.View;

/**
 * 需要高亮显示的View的信息
 */

public class HighlightTarget {
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private View view;
    private Shape shape;
    private int cornerRadius;

    /** padding（px）向四周扩大高亮区域 */
    public HighlightTarget(View view, Shape shape, int cornerRadius, int padding) {
        this.view = view;
        this.shape = shape;
        this.cornerRadius = cornerRadius;
        // Left and top hold the negated padding so getRect can simply add all four; padding 8 on a
        // 50x30 view at (100,200) gives the rect (92,192,158,238).
        this.paddingLeft = -padding;
        this.paddingTop = -padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
    }

    public int getRadius() {

        if (view != null) {
            // Uses integer halves of the larger side: for a 51x30 view this is max(25,15) = 25,
            // and padding is ignored.
            return Math.max(view.getWidth() / 2, view.getHeight() / 2);
        } else {
            return 0;
        }
    }

    public RectF getRect() {
        RectF rectF = new RectF();
        if (view != null) {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            rectF.left = position[0] + paddingLeft;
            rectF.top = position[1] + paddingTop;
            rectF.right = position[0] + view.getWidth() + paddingRight;
            rectF.bottom = position[1] + view.getHeight() + paddingBottom;
        }
        return rectF;
    }

    /**
     * 高亮形状
     */
    public enum Shape {
        /**
         * 圆形
         */
        CIRCLE,
        /**
         * 矩形
         */
        RECTANGLE,
        /**
         * 椭圆
         */
        OVAL,
        /**
         * 圆角矩形
         */
        ROUND_RECTANGLE,
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public Shape getShape() {
        return shape;
    }
}
