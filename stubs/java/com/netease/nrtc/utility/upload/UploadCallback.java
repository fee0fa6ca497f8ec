// Stand-in for the NRTC SDK's UploadCallback (not served): the progress of one file upload.
package com.netease.nrtc.utility.upload;

public interface UploadCallback {
    void onUploadStart(Object token);

    void onUploadSuccess(Object token, String name);

    void onUploadProgress(Object token, long current, long total);

    void onUploadError(Object token, int errorCode, String errorMsg);
}
