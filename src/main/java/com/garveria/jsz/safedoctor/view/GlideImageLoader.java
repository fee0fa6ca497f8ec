/*
 * Supplies the banner library with image views and image loading: each banner page gets a
 * RoundImageView, filled from an advertisement's image URI with a fallback drawable.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.widget.ImageView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.IndexAdvertisement;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        //圆角
        return new RoundImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner's data list must hold IndexAdvertisement items, or this cast fails.
        ImageLoader2.loadRoundedImage(context, ((IndexAdvertisement)path).getImageUri(), R.drawable.icon_touxiang, imageView);
    }
}
