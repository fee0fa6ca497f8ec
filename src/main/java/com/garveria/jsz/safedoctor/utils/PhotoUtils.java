/*
 * Drives the camera, gallery and crop screens through startActivityForResult and turns their
 * results into readable file paths or temporary JPEG files. One instance carries state between
 * steps: openCamera sets cameraFile, startCrop reads it when cropping a camera photo and sets
 * cropFile for the caller to read after the crop result. getRealPathFromUri and isPrivateFile
 * handle what a picker returns, and the static helpers write bitmaps as JPEG at quality 80,
 * saveCompressedImage after shrinking by a power-of-two sample size.
 */
package com.garveria.jsz.safedoctor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪，以及图片存为临时文件。
 * 请求码：相册 1，相机 2，裁剪 100（与调用页面的 CODE_SETHDIMG_ALNUM、CODE_SETHDIMG_CAM、CROP_IMG 一致）。
 * 交给相机和裁剪程序的文件经 FileProvider（授权名 包名 + ".fileprovider"）传递。
 */
public class PhotoUtils {
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 100;
    /**
     * Longest side allowed after saveCompressedImage's subsampling.
     */
    private static final int MAX_SIDE = 1280;

    /** 最近一次拍照的输出文件 */
    public File cameraFile;
    /** 最近一次裁剪的输出文件 */
    public File cropFile;

    public void openCamera(Context context) {
        // The millisecond timestamp gives each photo a new name in the app's external files
        // folder.
        cameraFile = new File(context.getExternalFilesDir("image_hd"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toContentUri(context, cameraFile));
        // Lets the camera app write the photo into the URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** 把 path 登记进媒体库 */
    public void openCamera(Context context, String path) {
        // Only asks the media scanner to index path; no camera intent is started.
        scanMediaFile(context, path);
    }

    public void openGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪拍到的照片（fromCamera）或相册返回的图片（data），结果写入 dirName 目录下的 cropFile。
     * square 为 true 时按 1:1 裁剪。
     */
    public void startCrop(Activity activity, boolean fromCamera, boolean square, Intent data, String dirName) {
        // A camera crop needs cameraFile from an earlier openCamera; a gallery crop needs a
        // non-null data intent carrying the picked URI.
        Uri source = fromCamera ? toContentUri(activity, cameraFile) : data.getData();
        // Each crop writes to a new timestamped file in the dirName folder of the app's external
        // files.
        cropFile = new File(activity.getExternalFilesDir(dirName), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri output = toContentUri(activity, cropFile);
        // The crop request is answered by whichever installed app handles this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // With return-data false the cropped image goes to the output URI instead of coming back
        // as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Putting the output URI in the ClipData makes the grant flags below cover it too, not
        // only the source URI set as data.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** 内容 uri 对应的文件路径；媒体库给不出路径时复制到临时文件 */
    public String getRealPathFromUri(Context context, Uri uri) {
        // File URIs already carry the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // The media store path is used only when it exists and can be read; otherwise the
                // content is copied.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Fallback copy into a temporary file in the default temp folder; a stream that fails to
        // open ends in the catch and returns null.
        try {
            File file = File.createTempFile("pick", ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 选图程序交回的 file uri 指向本程序私有目录时为 true，这样的文件不当作选中的图片 */
    public static boolean isPrivateFile(Context context, Uri uri) {
        // Only file URIs can point at the app's data folder, so any other scheme gives false.
        if (!"file".equals(uri.getScheme())) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symbolic links before comparing, and the added
            // separator stops a sibling folder such as "appdata2" matching "appdata".
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return new File(uri.getPath()).getCanonicalPath().startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When the path cannot be resolved, the URI is treated as private.
            return true;
        }
    }

    private static Uri toContentUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // is configured to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** 存为临时 jpg，返回路径；失败返回 null */
    public static String saveBitmapToTempFile(Bitmap bitmap) {
        try {
            // The temp file is created in the default temp folder with a new name on each call.
            return writeJpeg(bitmap, File.createTempFile("img", ".jpg"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmapToTempFile(bitmap);
    }

    public static String bitmapToString(Bitmap bitmap) {
        return saveBitmapToTempFile(bitmap);
    }

    /** 把 srcPath 的图片缩到长边不超过 1280 后存为临时目录下的 timeStamp.jpg，成功时回调其路径 */
    public static void saveCompressedImage(String srcPath, String timeStamp, SuccessCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        // Integer division decides the sample size: a 4000 by 3000 image checks 4000, 2000, then
        // 1000 and decodes with 4 to about 1000 by 750. An undecodable file leaves outWidth and
        // outHeight at -1, so the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // A source that cannot be decoded returns without calling the callback.
            return;
        }
        try {
            // Named from timeStamp, so a repeated timeStamp overwrites the earlier file.
            String path = writeJpeg(bitmap, new File(System.getProperty("java.io.tmpdir"), timeStamp + ".jpg"));
            callback.onSuccess(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String writeJpeg(Bitmap bitmap, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        // Quality 80 on a scale of 0 to 100 trades size for detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file.getPath();
    }
}
