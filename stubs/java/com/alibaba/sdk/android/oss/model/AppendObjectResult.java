// Stand-in for the Alibaba Cloud OSS Android SDK's AppendObjectResult (not served): where the next
// append starts, the object's length.
package com.alibaba.sdk.android.oss.model;

public class AppendObjectResult {
    private final long mNextPosition;

    public AppendObjectResult(long nextPosition) {
        mNextPosition = nextPosition;
    }

    public long getNextPosition() {
        return mNextPosition;
    }
}
