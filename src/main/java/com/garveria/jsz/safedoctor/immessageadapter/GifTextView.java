/*
 * A TextView whose insertGif replaces the whole text with the given string, with no appending or
 * parsing.
 */
package com.garveria.jsz.safedoctor.immessageadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天气泡里的文字（表情以文字显示）。
 */
public class GifTextView extends TextView {
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertGif(String text) {
        setText(text);
    }
}
