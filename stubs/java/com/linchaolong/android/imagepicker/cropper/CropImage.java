// Stand-in for linchaolong ImagePicker: com.linchaolong.android.imagepicker.cropper.CropImage.
// ActivityBuilder holds the crop options the Callback sets; here the crop is done without a crop
// screen: the picture is cut to the aspect ratio around its centre and scaled down to fit the
// requested size.
package com.linchaolong.android.imagepicker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImage {

    public static class ActivityBuilder {
        private CropImageView.Guidelines mGuidelines = CropImageView.Guidelines.ON_TOUCH;
        private CropImageView.CropShape mCropShape = CropImageView.CropShape.RECTANGLE;
        private boolean mAutoZoom = true;
        private int mRequestedWidth;
        private int mRequestedHeight;
        private boolean mFixAspectRatio;
        private int mAspectX = 1;
        private int mAspectY = 1;

        /** How the crop screen shows its guidelines (no crop screen here). */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mGuidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mCropShape = cropShape;
            return this;
        }

        /** Whether the crop screen zooms in on the crop window (no crop screen here). */
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoom) {
            mAutoZoom = autoZoom;
            return this;
        }

        /** The result is scaled down to fit width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mRequestedWidth = width;
            mRequestedHeight = height;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            mFixAspectRatio = fix;
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            mAspectX = x;
            mAspectY = y;
            return this;
        }


        /** Crops source as set and writes it to a JPEG file in the cache; its Uri, or null. */
        public Uri crop(Context context, Uri source) {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (mFixAspectRatio && mAspectX > 0 && mAspectY > 0) {
                int cw = Math.min(w, h * mAspectX / mAspectY);
                int ch = Math.min(h, cw * mAspectY / mAspectX);
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
                w = cw;
                h = ch;
            }
            if (mRequestedWidth > 0 && mRequestedHeight > 0 && (w > mRequestedWidth || h > mRequestedHeight)) {
                float scale = Math.min((float) mRequestedWidth / w, (float) mRequestedHeight / h);
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
            }
            File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }
}
