/*
 * Holds a picked image's path and decodes its bitmap lazily. The bitmap field is transient, so a
 * serialized copy keeps only the path and decodes the file again on its first getBitmap call.
 */
package com.garveria.jsz.safedoctor.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.Serializable;

/**
 * A picked image: its path and decoded bitmap.
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            // decodeFile returns null if the file cannot be decoded, which leaves the cache empty
            // so the next call tries again.
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Filled directly by the picker screens.
    public String path;
    public int width;
    public int height;
}
