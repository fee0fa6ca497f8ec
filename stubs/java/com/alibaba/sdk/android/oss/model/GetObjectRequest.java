// Stand-in for the Alibaba Cloud OSS Android SDK's GetObjectRequest (not served): read bucket/key,
// or a byte range of it.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;
    private Range mRange;

    public GetObjectRequest(String bucketName, String objectKey) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public Range getRange() {
        return mRange;
    }

    public void setRange(Range range) {
        mRange = range;
    }
}
