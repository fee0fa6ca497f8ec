// Stand-in for youth banner 1.x: com.youth.banner.loader.ImageLoader.
// Makes the ImageView of each banner page and loads the page's image (path) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
