/*
 * EditText that inserts local images as ImageSpans. On each cursor or selection change it reports
 * the range and the styles of the spans around the character before the cursor. setImg decodes a
 * file, scales it to the content width, and inserts it followed by a newline. onSelectionChanged
 * collects bold, italic, underline, strike, size and color into a new FontStyle for the listener.
 */
package com.garveria.jsz.safedoctor.view.richedittext.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.garveria.jsz.safedoctor.view.richedittext.bean.FontStyle;

/**
 * 可插入图片的富文本输入框。图片以本地路径为 src 的 ImageSpan 插入，转 HTML 后为 img 标签。
 * 光标移动时回调选区与光标处样式。
 */
public class RichEditText extends AppCompatEditText {
    private OnSelectChangeListener onSelectChangeListener;

    public interface OnSelectChangeListener {
        void onSelect(int start, int end);

        void onFontStyleChang(FontStyle fontStyle);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }

    /** 在光标处插入 path 的图片（按输入框宽度缩放）并换行 */
    public void setImg(String path) {
        // An unreadable path or a non-image file yields null, and nothing is inserted.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Keeps the bitmap's own width when the field is unmeasured or wider than the image. A
        // 1080px-wide photo in a 700px field is shown 700px wide, with its height scaled by the
        // same ratio.
        if (width <= 0 || width > bitmap.getWidth()) {
            width = bitmap.getWidth();
        }
        drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
        // A single space carries the span. The path given as the ImageSpan source is what
        // Html.toHtml writes as the img src.
        SpannableString image = new SpannableString(" ");
        image.setSpan(new ImageSpan(drawable, path), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getEditableText();
        // With no cursor, getSelectionStart is -1, so the image goes at the start. A selected
        // range is not replaced; the image goes at the selection start.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, image);
        // The newline goes directly after the image character, so following text starts on its own
        // line.
        editable.insert(start + 1, "\n");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Without a listener the span scan is skipped entirely.
        if (onSelectChangeListener == null) {
            return;
        }
        onSelectChangeListener.onSelect(selStart, selEnd);
        FontStyle style = new FontStyle();
        Editable text = getEditableText();
        // Queries the range from one before the cursor to the cursor, so spans that end right at
        // the cursor count. At position 0 the range is 0 to 0.
        int at = Math.max(selStart - 1, 0);
        for (Object span : text.getSpans(at, Math.max(selStart, 0), Object.class)) {
            if (span instanceof StyleSpan) {
                int s = ((StyleSpan) span).getStyle();
                // Merges several StyleSpans with |=: one BOLD span and one ITALIC span set both
                // flags, as does a single BOLD_ITALIC span.
                style.isBold |= (s & Typeface.BOLD) != 0;
                style.isItalic |= (s & Typeface.ITALIC) != 0;
            } else if (span instanceof UnderlineSpan) {
                style.isUnderline = true;
            } else if (span instanceof StrikethroughSpan) {
                style.isStreak = true;
            } else if (span instanceof AbsoluteSizeSpan) {
                // When several size or color spans are found, the last one in the returned array
                // wins.
                style.fontSize = ((AbsoluteSizeSpan) span).getSize();
            } else if (span instanceof ForegroundColorSpan) {
                style.color = ((ForegroundColorSpan) span).getForegroundColor();
            }
        }
        onSelectChangeListener.onFontStyleChang(style);
    }
}
