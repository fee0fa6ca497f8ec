package com.garveria.jsz.safedoctor.view;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garveria.jsz.safedoctor.R;

import java.io.File;

/**
 * Image loader of the image picker: loads local picture files with Glide.
 */
public class PickerImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).placeholder(R.drawable.default_img).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
