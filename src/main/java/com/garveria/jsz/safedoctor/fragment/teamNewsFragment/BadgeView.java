/*
 * Builds a small red rounded badge and places it at the top-right of another view, wrapping that
 * view in a FrameLayout when its parent is not one already. The badge hides itself whenever its
 * text is empty, so callers show or hide it only through setText, and setBadgeMargin relies on the
 * FrameLayout params the constructor installs.
 */
package com.garveria.jsz.safedoctor.fragment.teamNewsFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红底白字的小数字，叠在目标视图的右上角；文字为空时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        // A 9 dp radius is half the 18 dp minimum size, so a one-digit badge is a circle and
        // longer text becomes a pill.
        background.setCornerRadius(dp(9));
        background.setColor(Color.RED);
        setBackground(background);
        setMinWidth(dp(18));
        setMinHeight(dp(18));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    /**
     * 把目标视图换成一个 FrameLayout（同一位置、同样的布局参数），目标和角标都放进去
     */
    public void setTargetView(View target) {
        // Detaching first lets the same badge be moved to a new target; with a null target or one
        // whose parent is not a ViewGroup, it simply stays detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The index and params are read before removal so that the wrapper takes the target's
        // exact slot and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        parent.addView(container, index, params);
    }

    /** 边距以 dp 计 */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        // The result is truncated: 4 dp at density 2.75 gives 11.0 and so 11 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
