/*
 * Lets the user pick an image through the system content picker and turns the returned URI into a
 * local file for the subclass's onPicked. Content URIs are copied byte for byte into the
 * activity's cache directory. File URIs are used in place, unless PhotoUtils reports them as
 * private; then nothing is delivered.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garveria.jsz.safedoctor.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选一张图片，复制到缓存目录后交给 onPicked。
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE = 4;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // makeRequestCode puts this action's panel index into the upper bits of the request code.
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing intent or an intent without a URI ends here without calling
        // onPicked.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file != null) {
            onPicked(file);
        }
    }

    private File copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return PhotoUtils.isPrivateFile(getActivity(), uri) ? null : new File(uri.getPath());
        }
        // The timestamp keeps names distinct across picks. The name always ends in .jpg, whatever
        // type the picker returned.
        File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
