// Stand-in for the Alibaba Cloud OSS Android SDK's PutObjectResult (not served).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String mETag;
    private final String mRequestId;

    public PutObjectResult(String eTag, String requestId) {
        mETag = eTag;
        mRequestId = requestId;
    }

    public String getETag() {
        return mETag;
    }

    public String getRequestId() {
        return mRequestId;
    }

    /** 本地存储没有服务端回调，所以没有回调返回的内容 */
    public String getServerCallbackReturnBody() {
        return null;
    }
}
