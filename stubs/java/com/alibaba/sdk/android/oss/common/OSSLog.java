// Stand-in for the Alibaba Cloud OSS Android SDK's OSSLog (not served): the SDK's own logging,
// which the local stand-in store doesn't have.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    public static void enableLog() {
    }
}
