// Stand-in for the NRTC SDK's NRtc (not served): reports the version of the call engine.
package com.netease.nrtc.sdk;

public class NRtc {
    private static final Version VERSION = new Version("stand-in");

    public static Version version() {
        return VERSION;
    }

    public static class Version {
        public final String versionName;

        Version(String versionName) {
            this.versionName = versionName;
        }
    }
}
