/*
 * Concrete marquee factory that creates one single-line, end-ellipsized, vertically centered
 * TextView per data item.
 */
package com.garveria.jsz.safedoctor.view.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单行文字条目，显示数据的 toString()
 */
public class SimpleMF<E> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // String.valueOf turns a null item into the text "null" rather than throwing.
        textView.setText(String.valueOf(data));
        return textView;
    }
}
