/*
 * Provides a lazily created singleton that lists device images grouped by folder, plus static
 * helpers that load a remote image into an ImageView with Picasso. init must be given a Context
 * before getImageFolders runs, because that method queries MediaStore through it and caches the
 * resulting list on the instance. Each load helper first tags the view with its URL. It then
 * either loads the image directly or fetches the file through FileCache first, and in the callback
 * it draws only if the view's tag still equals that URL. This keeps a view that was rebound to
 * another URL meanwhile from being overwritten with the older image. A null or blank URL just
 * shows the placeholder.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.photo.ImageFolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader2 {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ImageLoader2 instance;
    private Context context;
    /**
     * Holds the cached result of getImageFolders; it is null until that method first runs.
     */
    private List<ImageFolder> imageFolders;

    /** 相册图片按文件夹分组的单例 */
    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * Must be called before getImageFolders, which dereferences this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /** 设备上的图片，按所在文件夹分组、新的在前；refresh 为 false 时沿用上次的结果 */
    public List<ImageFolder> getImageFolders(boolean refresh) {
        if (imageFolders != null && !refresh) {
            return imageFolders;
        }
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is the bucket display name and column 0 the file path, matching the
                // order of the projection.
                String bucket = cursor.getString(1);
                ImageFolder folder = folders.get(bucket);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = bucket;
                    folders.put(bucket, folder);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(cursor.getString(0));
                folder.images.add(item);
            }
            cursor.close();
        }
        // The cache is replaced only after the full scan.
        imageFolders = new ArrayList<>(folders.values());
        return imageFolders;
    }

    /**
     * Clears the background, then tags the view with the URL under R.string.app_name; both
     * callbacks compare against this tag. With a null context nothing is loaded and the view keeps
     * its current image.
     */
    public static void loadImage(final Context context, final String url, final int placeholder,
                                 final ImageView imageView, final int width, final int height){
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if(context == null){
            return;
        }
        imageView.setTag(R.string.app_name, url);
        if(url != null && url.trim().length() != 0){
            // The key from FileCache decides the route. A PhotoView loads the URL at once. A null
            // or empty key loads the URL with ImageTransformation. Any other key fetches the file
            // through FileCache and loads it from disk under the same stable key.
            final String key = FileCache.getKeyFromOSSURL(url);
            if(imageView instanceof PhotoView){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .stableKey(key)
                        .into(imageView);
                return;
            }

            if(key == null || "".equals(key)){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new ImageTransformation())
                        .into(imageView);
                return;
            }

            FileCache.getInstance(context).get(url, key, new FileCache.Callback() {
                @Override
                public void success(File result) {
                    // The view may have been rebound to another URL while the file was fetched; in
                    // that case nothing is drawn.
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(result)
                                .placeholder(placeholder)
                                .transform(new ImageTransformation())
                                .stableKey(key)
                                .into(imageView);
                    }
                }

                @Override
                public void error(Exception e) {
                    // If the cached file cannot be obtained, the URL is loaded directly instead,
                    // without the transformation.
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(url)
                                .placeholder(placeholder)
                                .into(imageView);
                    }
                }
            });
        }else{
            // A null or blank URL shows the placeholder.
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Follows the same routes as loadImage but scales with createFitWidthTransform, which reads
     * the view's width when Picasso runs the transformation, so the view should already be laid
     * out by then.
     */
    public static void loadImageScaledToView(final Context context, final String url, final int placeholder,
                                             final ImageView imageView){
        imageView.setBackground(null);
        if(context == null){
            return;
        }
        imageView.setTag(R.string.app_name, url);
        if(url != null && url.trim().length() != 0){
            final String key = FileCache.getKeyFromOSSURL(url);
            if(imageView instanceof PhotoView){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .stableKey(key)
                        .into(imageView);
                return;
            }

            if(key == null || "".equals(key)){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(createFitWidthTransform(imageView))
                        .into(imageView);
                return;
            }

            FileCache.getInstance(context).get(url, key, new FileCache.Callback() {
                @Override
                public void success(File result) {
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(result)
                                .placeholder(placeholder)
                                .transform(createFitWidthTransform(imageView))
                                .stableKey(key)
                                .into(imageView);
                    }
                }

                @Override
                public void error(Exception e) {
                    Log.error(this, e);
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(url)
                                .placeholder(placeholder)
                                .transform(createFitWidthTransform(imageView))
                                .into(imageView);
                    }
                }
            });
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Matches loadImageScaledToView except that the fallback load after a FileCache error also
     * keeps the stable key.
     */
    public static void loadImageScaledToViewSized(final Context context, final String url, final int placeholder,
                                                  final ImageView imageView, final int width, final int height){
        imageView.setBackground(null);
        if(context == null){
            return;
        }
        imageView.setTag(R.string.app_name, url);
        if(url != null && url.trim().length() != 0){
            final String key = FileCache.getKeyFromOSSURL(url);
            if(imageView instanceof PhotoView){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .stableKey(key)
                        .into(imageView);
                return;
            }

            if(key == null || "".equals(key)){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(createFitWidthTransform(imageView))
                        .into(imageView);
                return;
            }

            FileCache.getInstance(context).get(url, key, new FileCache.Callback() {
                @Override
                public void success(File result) {
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(result)
                                .placeholder(placeholder)
                                .stableKey(key)
                                .transform(createFitWidthTransform(imageView))
                                .into(imageView);
                    }
                }

                @Override
                public void error(Exception e) {
                    Log.error(this, e);
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(url)
                                .placeholder(placeholder)
                                .stableKey(key)
                                .transform(createFitWidthTransform(imageView))
                                .into(imageView);
                    }
                }
            });
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Uses the same routes as loadImage but applies no transformation on any path.
     */
    public static void loadCachedImage(final Context context, final String url, final int placeholder,
                                       final ImageView imageView){
        imageView.setBackground(null);
        if(context == null){
            return;
        }
        imageView.setTag(R.string.app_name, url);
        if(url != null && url.trim().length() != 0){
            final String key = FileCache.getKeyFromOSSURL(url);
            if(imageView instanceof PhotoView){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .stableKey(key)
                        .into(imageView);
                return;
            }

            if(key == null || "".equals(key)){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .into(imageView);
                return;
            }

            FileCache.getInstance(context).get(url, key, new FileCache.Callback() {
                @Override
                public void success(File result) {
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(result)
                                .placeholder(placeholder)
                                .stableKey(key)
                                .into(imageView);
                    }
                }

                @Override
                public void error(Exception e) {
                    Log.error(this, e);
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(url)
                                .placeholder(placeholder)
                                .into(imageView);
                    }
                }
            });
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Applies RoundCornerTransformation on every route, including PhotoView and the fallback after
     * a FileCache error.
     */
    public static void loadRoundedImage(final Context context, final String url, final int placeholder,
                                        final ImageView imageView){
        imageView.setBackground(null);
        if(context == null){
            return;
        }
        imageView.setTag(R.string.app_name, url);
        if(url != null && url.trim().length() != 0){
            final String key = FileCache.getKeyFromOSSURL(url);
            if(imageView instanceof PhotoView){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new RoundCornerTransformation(context))
                        .stableKey(key)
                        .into(imageView);
                return;
            }

            if(key == null || "".equals(key)){
                Picasso.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new RoundCornerTransformation(context))
                        .into(imageView);
                return;
            }

            FileCache.getInstance(context).get(url, key, new FileCache.Callback() {
                @Override
                public void success(File result) {
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(result)
                                .placeholder(placeholder)
                                .transform(new RoundCornerTransformation(context))
                                .stableKey(key)
                                .into(imageView);
                    }
                }

                @Override
                public void error(Exception e) {
                    Log.error(this, e);
                    if(url.equals(imageView.getTag(R.string.app_name))){
                        Picasso.with(context)
                                .load(url)
                                .placeholder(placeholder)
                                .transform(new RoundCornerTransformation(context))
                                .into(imageView);
                    }
                }
            });
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Delegates to loadImage with 60 as both width and height.
     */
    public static void loadThumbnail(Context context, String url, int placeholder, ImageView imageView){
        loadImage(context, url, placeholder, imageView, 60, 60);
    }
    /**
     * Scales a bitmap to the view's current width while keeping the aspect ratio, and returns
     * narrower bitmaps unchanged. For example, with a 300 px wide view and a 600x300 source, the
     * ratio is 0.5 and the result is 300x150.
     */
    private static Transformation createFitWidthTransform(final ImageView imageView){
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = imageView.getWidth();
                // A view that is not laid out yet has width 0. Any non-empty source then passes
                // this check, targetHeight comes out 0, and the branch below returns the source
                // unchanged.
                if(source.getWidth() == 0 || source.getWidth() < targetWidth){
                    return source;
                }
                double aspectRatio = (double) source.getHeight() / source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                if(targetHeight != 0 && targetWidth != 0){
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    // Picasso expects the input to be recycled when a new bitmap is returned.
                    // createScaledBitmap can hand back the same object, and that one must not be
                    // recycled.
                    if(result != source){
                        source.recycle();
                    }
                    return result;
                }else{
                    return source;
                }
            }

            @Override
            public String key() {
                return "transformation desiredWidth";
            }
        };
    }
}
