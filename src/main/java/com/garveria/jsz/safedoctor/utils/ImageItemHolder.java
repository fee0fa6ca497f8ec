/*
 * Mutable holder carrying one ImageItem reference in a public field.
 */
package com.garveria.jsz.safedoctor.utils;

import com.garveria.jsz.safedoctor.entity.ImageItem;

public class ImageItemHolder {
    public ImageItem item;
}
