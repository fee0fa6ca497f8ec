// Stand-in for linchaolong ImagePicker: com.linchaolong.android.imagepicker.ImagePicker.
// Takes a photo (camera) or picks one (gallery) for an Activity, tells the Callback the picked
// image, lets the Callback set the crop options and hands it the cropped image. The Activity
// forwards onActivityResult and onRequestPermissionsResult here.
package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePicker {

    private static final int REQUEST_CAMERA = 0x3A1;
    private static final int REQUEST_GALLERY = 0x3A2;
    private static final int REQUEST_CAMERA_PERMISSION = 0x3A3;

    private Callback mCallback;

    public abstract static class Callback {
        public abstract void onPickImage(Uri imageUri);

        public void onCropImage(Uri imageUri) {
        }

        public void cropConfig(CropImage.ActivityBuilder builder) {
        }
    }

    public void startCamera(Activity activity, Callback callback) {
        mCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // No EXTRA_OUTPUT is given, so the camera app answers with only a small thumbnail Bitmap
        // under "data"; the library has the camera write a full-size file instead.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void startGallery(Activity activity, Callback callback) {
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCallback == null || resultCode != Activity.RESULT_OK || data == null
                || requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        Uri picked = data.getData();
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                picked = Uri.fromFile(file);
            } catch (Exception e) {
                return;
            }
        }
        if (picked == null) {
            return;
        }
        mCallback.onPickImage(picked);
        CropImage.ActivityBuilder builder = new CropImage.ActivityBuilder();
        mCallback.cropConfig(builder);
        // The crop runs at once, with no crop screen, and onCropImage is called within this same
        // call; the library starts its crop activity and reports the crop in a later
        // onActivityResult.
        Uri cropped = builder.crop(activity, picked);
        if (cropped != null) {
            mCallback.onCropImage(cropped);
        }
    }
}
