// Stand-in for the Alibaba Cloud OSS Android SDK's ObjectMetadata (not served): content type,
// Content-MD5 (checked by OSSClient on upload) and user metadata of an object.
package com.alibaba.sdk.android.oss.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
    private String mContentType;
    private String mContentMD5;
    private final Map<String, String> mUserMetadata = new HashMap<>();

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentMD5(String contentMD5) {
        mContentMD5 = contentMD5;
    }

    public String getContentMD5() {
        return mContentMD5;
    }

    public void addUserMetadata(String key, String value) {
        mUserMetadata.put(key, value);
    }
}
