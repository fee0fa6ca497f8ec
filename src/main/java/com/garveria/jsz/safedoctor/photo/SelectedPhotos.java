package com.garveria.jsz.safedoctor.photo;

import com.garveria.jsz.safedoctor.entity.ImageItem;

import java.util.ArrayList;

/**
 * The images picked for the record being edited, shared by the album, gallery and record screens;
 * count is how many of them the current grid has already loaded.
 */
public class SelectedPhotos {
    public static ArrayList<ImageItem> photos = new ArrayList<>();
    public static int count = 0;
}
