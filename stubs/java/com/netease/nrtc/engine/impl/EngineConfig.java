// Stand-in for the NRTC SDK's EngineConfig (not served): the settings of the call engine. No call
// engine runs here, so they keep their defaults.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public class EngineConfig {
    public static long uid;
    public static Context context;
    public static String appKey;
}
