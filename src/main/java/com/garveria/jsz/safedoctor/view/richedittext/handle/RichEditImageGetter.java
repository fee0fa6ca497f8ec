/*
 * Html.ImageGetter that returns an empty placeholder drawable at once and fills it in later. A
 * source starting with "http" goes through FileCache and is shown from the returned file; any
 * other source is decoded as a file path. show() runs on the TextView's message queue, scales the
 * bitmap to the text width, and sets the text again so the new size is laid out.
 */
package com.garveria.jsz.safedoctor.view.richedittext.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.evvinix.common.FileCache;

import java.io.File;

/**
 * 为 HTML 中的图片提供占位图，图片（网络地址经 FileCache 下载，或本地路径）解码后按文本框宽度缩放显示
 */
public class RichEditImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public RichEditImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final ImageHolder holder = new ImageHolder();
        // Any source starting with "http", including "https", counts as remote. Other values, such
        // as a content URI string, are passed to the file decoder as paths.
        if (source.startsWith("http")) {
            FileCache.getInstance(context).get(source, null, new FileCache.Callback() {
                @Override
                public void success(File file) {
                    show(holder, file.getPath());
                }

                @Override
                public void error(Exception e) {
                    // A failed download leaves the placeholder empty with zero bounds, so nothing
                    // is shown for that image.
                    e.printStackTrace();
                }
            });
        } else {
            show(holder, source);
        }
        return holder;
    }

    private void show(final ImageHolder holder, final String path) {
        // Posting runs the decoding and the text update on the view's UI thread, whichever thread
        // delivered the callback.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Images only shrink. An unmeasured view, or a bitmap narrower than the text area,
                // keeps the bitmap's own width.
                if (width <= 0 || width > bitmap.getWidth()) {
                    width = bitmap.getWidth();
                }
                // Keeps the aspect ratio: 1200x800 in a 600px area gives 600x400. Integer division
                // rounds down.
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                holder.image = new BitmapDrawable(context.getResources(), bitmap);
                holder.image.setBounds(0, 0, width, height);
                // Both drawables get the same bounds. The holder's bounds are what the ImageSpan
                // uses for layout; the inner image's bounds are what gets drawn.
                holder.setBounds(0, 0, width, height);
                // Setting the same text again forces a new layout, so the span picks up the
                // holder's new size.
                textView.setText(textView.getText());
            }
        });
    }

    /** 图片加载前为空白占位 */
    private static class ImageHolder extends BitmapDrawable {
        /**
         * Set on the UI thread by show(). draw paints it only once it is present.
         */
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
