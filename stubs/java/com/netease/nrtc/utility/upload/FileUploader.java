// Stand-in for the NRTC SDK's FileUploader (not served). There is no log server here: a file that
// exists counts as taken, under its own name; a missing one answers an error.
package com.netease.nrtc.utility.upload;

import java.io.File;

public class FileUploader {
    public static void upload(String path, UploadCallback callback) {
        File file = new File(path);
        callback.onUploadStart(path);
        if (!file.exists()) {
            callback.onUploadError(path, 404, "no such file");
            return;
        }
        callback.onUploadProgress(path, file.length(), file.length());
        callback.onUploadSuccess(path, file.getName());
    }
}
