/*
 * Reports traffic statistics for one user in a channel: one outgoing stats snapshot and any number
 * of incoming ones added before serialising. The JSON holds tx only when it is present, and always
 * holds rx as an array, possibly empty, that skips null entries.
 */
package com.netease.nrtc.c.stats;

import com.netease.nrtc.c.report.ReportCategory;
import com.netease.nrtc.c.report.ReportEvent;
import com.netease.nrtc.stats.RTCStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrafficStatsEvent extends ReportEvent {
    private List<RTCStats> rxStats = new ArrayList<>();
    private RTCStats txStats;
    private long cid;
    private long uid;

    public TrafficStatsEvent(long cid, long uid, RTCStats txStats){
        this.cid = cid;
        this.uid = uid;
        this.txStats = txStats;
    }

    /**
     * Received stats accumulate until toJson is called; nothing limits how many are added.
     */
    public void addRxStats(RTCStats stats){
        rxStats.add(stats);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // txStats 可能为 null
        if (txStats != null) {
            json.put("tx", txStats.toJson());
        }


        JSONArray rx = new JSONArray();
        for (RTCStats stats: rxStats){
            if (stats != null) {
                rx.put(stats.toJson());
            }
        }
        json.put("rx", rx);
        json.put("uid", uid);
        json.put("cid", cid);
        return json;
    }

    @Override
    public Class getCategory() {
        return ReportCategory.class;
    }
}
