// Stand-in for the Alibaba Cloud OSS Android SDK's Range (not served): bytes begin..end, both
// included.
package com.alibaba.sdk.android.oss.model;

public class Range {
    private final long mBegin;
    private final long mEnd;

    public Range(long begin, long end) {
        mBegin = begin;
        mEnd = end;
    }

    public long getBegin() {
        return mBegin;
    }

    public long getEnd() {
        return mEnd;
    }
}
