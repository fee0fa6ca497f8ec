package com.netease.nrtc.c.event;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.c.report.ReportCategory;
import com.netease.nrtc.c.report.ReportEvent;

import i9.b_2;
import i9.c_2;

public class StreamPullRequestEvent extends ReportEvent {
    private String uid, cid, pullUid;
    private long time;
    private int type;

    /**
     * The uid argument is the pulled user; the reported uid is the local EngineConfig.uid read
     * here.
     */
    public StreamPullRequestEvent(String cid, String uid, int type){
        this.cid = cid;
        this.pullUid = uid;
        this.type = type;
        this.uid = String.valueOf(EngineConfig.uid);
        time = System.currentTimeMillis();
    }

    @Override
    public Class getCategory() {
        return ReportCategory.class;
    }

    @Override
    public c_2 toJson() throws b_2 {
        c_2 json = new c_2();
        json.F("uid", uid);
        json.F("cid", cid);
        json.F("pull_uid", pullUid);
        json.D("type", type);
        json.E("time", time);
        return json;
    }
}
