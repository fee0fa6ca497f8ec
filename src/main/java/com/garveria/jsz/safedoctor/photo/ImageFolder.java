package com.garveria.jsz.safedoctor.photo;

import com.garveria.jsz.safedoctor.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (bucket) of device images with its images.
 */
public class ImageFolder {
    public String name;
    public List<ImageItem> images = new ArrayList<>();
}
