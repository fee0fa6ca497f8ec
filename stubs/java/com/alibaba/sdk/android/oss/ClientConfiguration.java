// Stand-in for the Alibaba Cloud OSS Android SDK's ClientConfiguration (not served): network
// settings. The local stand-in store (OSSClient) opens no connections, so there is nothing to set.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    public void setConnectionTimeout(int millis) {
    }

    public void setSocketTimeout(int millis) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }
}
