/*
 * Picasso transformation that shrinks bitmaps whose longer side exceeds 1280 pixels, keeping the
 * aspect ratio, and leaves smaller ones untouched.
 */
package com.garveria.jsz.safedoctor.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * picasso 大图缩小：长边超过 MAX_SIDE 时等比缩到 MAX_SIDE
 */
public class ImageTransformation implements Transformation {
    private static final int MAX_SIDE = 1280;

    @Override
    public Bitmap transform(Bitmap source) {
        int longSide = Math.max(source.getWidth(), source.getHeight());
        if (longSide <= MAX_SIDE) {
            return source;
        }
        // A 2560 by 1440 bitmap gives scale 0.5 and becomes 1280 by 720.
        float scale = (float) MAX_SIDE / longSide;
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        if (result != source) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes MAX_SIDE so cached results change when the limit does.
        return "ImageTransformation" + MAX_SIDE;
    }
}
