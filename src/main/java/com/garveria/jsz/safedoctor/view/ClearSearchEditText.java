/*
 * Search field that shows a clear icon at its right end while it holds text, and empties itself
 * when that icon is tapped. The constructor sizes the icon and installs a text watcher. Every text
 * change calls updateClearIcon, which swaps only the right compound drawable. onTouchEvent reads
 * that same right slot to decide whether a release landed on the icon.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 搜索输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearSearchEditText extends AppCompatEditText {
    private final Drawable clearDrawable;

    public ClearSearchEditText(Context context) {
        this(context, null);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square as tall as the text size in px, so 14sp text at density 3 gives a
        // 42 by 42 icon; setCompoundDrawables draws with the bounds already set, so they must be
        // set first.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        // Runs once before the watcher exists, so text set from XML attributes already shows the
        // icon.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot; left, top and bottom drawables from the layout are passed
        // back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts as a tap on the icon only while the icon is shown and x lies between
        // the icon's left edge and the view's right edge; any other touch goes to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing fires the watcher, which hides the icon again; returning true consumes the
            // release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
