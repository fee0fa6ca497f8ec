// Stand-in for the Alibaba Cloud OSS Android SDK's AppendObjectRequest (not served): add a local
// file's content at position, which must be the object's current length.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class AppendObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;
    private final String mUploadFilePath;
    private ObjectMetadata mMetadata;
    private long mPosition;
    private OSSProgressCallback<AppendObjectRequest> mProgressCallback;

    public AppendObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public String getUploadFilePath() {
        return mUploadFilePath;
    }

    /**
     * The metadata is kept but never read in this stub, while the real request sends it as headers
     * with the append.
     */
    public void setMetadata(ObjectMetadata metadata) {
        mMetadata = metadata;
    }

    public long getPosition() {
        return mPosition;
    }

    public void setPosition(long position) {
        mPosition = position;
    }

    public OSSProgressCallback<AppendObjectRequest> getProgressCallback() {
        return mProgressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<AppendObjectRequest> progressCallback) {
        mProgressCallback = progressCallback;
    }
}
