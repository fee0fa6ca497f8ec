// Stand-in for lzy ImagePicker: com.lzy.imagepicker.loader.ImageLoader.
// How the picker's screens show a picture file (the app gives its own, e.g. with Glide).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
