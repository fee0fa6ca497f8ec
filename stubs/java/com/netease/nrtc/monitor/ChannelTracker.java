// Stand-in for the NRTC SDK's ChannelTracker (not served): when each call member began connecting.
// No call channel runs here, so none is ever recorded.
package com.netease.nrtc.monitor;

public class ChannelTracker {
    private static final ChannelTracker INSTANCE = new ChannelTracker();

    public static ChannelTracker getInstance() {
        return INSTANCE;
    }

    /** 0 when nothing was recorded for uid. */
    public long getBeginConnectTime(long uid) {
        return 0;
    }
}
