/*
 * TextView that can take its width from another title's text, so a column of labels lines up.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标题文字，可按另一标题的文字宽度设宽，使一列标题等宽对齐
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleWidth(TextView reference) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The width is the reference text's measured width, rounded up, plus its horizontal
        // padding; layout params must already exist, so call this after the view is in a layout.
        params.width = (int) Math.ceil(reference.getPaint().measureText(reference.getText().toString()))
                + reference.getPaddingLeft() + reference.getPaddingRight();
        setLayoutParams(params);
    }
}
