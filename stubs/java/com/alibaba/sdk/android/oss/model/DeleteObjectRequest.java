// Stand-in for the Alibaba Cloud OSS Android SDK's DeleteObjectRequest (not served).
package com.alibaba.sdk.android.oss.model;

public class DeleteObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;

    public DeleteObjectRequest(String bucketName, String objectKey) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }
}
