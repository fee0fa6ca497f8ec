package com.garveria.jsz.safedoctor.entity;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A picked image: its path and decoded bitmap.
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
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
