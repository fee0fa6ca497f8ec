// Stand-in for the Alibaba Cloud OSS Android SDK's GetObjectResult (not served): the object's
// content, its length and metadata.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final long mContentLength;
    private final InputStream mObjectContent;
    private final ObjectMetadata mMetadata;

    public GetObjectResult(long contentLength, InputStream objectContent, ObjectMetadata metadata) {
        mContentLength = contentLength;
        mObjectContent = objectContent;
        mMetadata = metadata;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public InputStream getObjectContent() {
        return mObjectContent;
    }

    public ObjectMetadata getMetadata() {
        return mMetadata;
    }
}
