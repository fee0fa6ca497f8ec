/*
 * Tells whether a path holds an image that BitmapFactory can recognise.
 */
package com.garveria.jsz.safedoctor.utils;

import android.graphics.BitmapFactory;

/**
 * 判断文件是否为可解码的图片
 */
public class ImageTypeUtil {

    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels; outMimeType stays null
        // for a missing file or unknown format.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType != null;
    }
}
