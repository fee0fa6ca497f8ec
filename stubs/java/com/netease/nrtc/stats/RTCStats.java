// Stand-in for the NRTC SDK's RTCStats (not served): traffic counters of a call. No call runs here,
// so it carries none.
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class RTCStats {
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
