package com.netease.nrtc.c.stats;

import com.netease.nrtc.c.report.ReportCategory;
import com.netease.nrtc.c.report.ReportEvent;
import com.netease.nrtc.stats.RTCStats;

import i9.a_2;
import i9.b_2;
import i9.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One tx sample and any number of rx samples, all reported for a single cid and uid pair.
 */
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

    public void addRxStats(RTCStats stats){
        rxStats.add(stats);
    }

    @Override
    public c_2 toJson() throws b_2 {
        c_2 json = new c_2();

        // txStats 可能为 null
        if (txStats != null) {
            json.F("tx", txStats.toJson());
        }


        a_2 rx = new a_2();
        // Null rx entries are skipped, but "rx" is always written, even when it ends up empty.
        for (RTCStats stats: rxStats){
            if (stats != null) {
                rx.u(stats.toJson());
            }
        }
        json.F("rx", rx);
        json.E("uid", uid);
        json.E("cid", cid);
        return json;
    }

    @Override
    public Class getCategory() {
        return ReportCategory.class;
    }
}
