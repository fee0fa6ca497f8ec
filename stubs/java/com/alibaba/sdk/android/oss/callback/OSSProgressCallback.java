// Stand-in for the Alibaba Cloud OSS Android SDK's progress callback (not served): bytes written
// so far of the whole.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
