/*
 * Records a request to pull a user's stream in a channel, stamped with the local user from the
 * engine config and the creation time. Unlike the pull event, the ids arrive as strings and no
 * duration is kept.
 */
package com.netease.nrtc.c.event;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.c.report.ReportCategory;
import com.netease.nrtc.c.report.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamPullRequestEvent extends ReportEvent {
    private String uid, cid, pullUid;
    private long time;
    private int type;

    public StreamPullRequestEvent(String cid, String uid, int type){
        this.cid = cid;
        // The uid argument names the pulled user, not the reporter.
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
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("cid", cid);
        json.put("pull_uid", pullUid);
        json.put("type", type);
        json.put("time", time);
        return json;
    }
}
