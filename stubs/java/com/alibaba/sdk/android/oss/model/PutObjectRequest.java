// Stand-in for the Alibaba Cloud OSS Android SDK's PutObjectRequest (not served): upload a local
// file or bytes as bucket/key.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.Map;

public class PutObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;
    private String mUploadFilePath;
    private byte[] mUploadData;
    private ObjectMetadata mMetadata;
    private Map<String, String> mCallbackParam;
    private OSSProgressCallback<PutObjectRequest> mProgressCallback;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadFilePath = uploadFilePath;
    }

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadData = uploadData;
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

    public byte[] getUploadData() {
        return mUploadData;
    }

    public ObjectMetadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        mMetadata = metadata;
    }

    /** 上传完成后由服务端回调的地址和内容；本地存储没有服务端回调 */
    public void setCallbackParam(Map<String, String> callbackParam) {
        mCallbackParam = callbackParam;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return mProgressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        mProgressCallback = progressCallback;
    }
}
