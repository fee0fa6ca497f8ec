/*
 * Records one stream pull for reporting. Every field is fixed in the constructor, and toJson only
 * copies them out under snake_case keys.
 */
package com.netease.nrtc.c.event;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.monitor.ChannelTracker;
import com.netease.nrtc.c.report.ReportCategory;
import com.netease.nrtc.c.report.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamPullEvent extends ReportEvent {
    private long time;
    private String uid, cid, pullUid;
    private int type;
    private long duration = -1;/* 毫秒，未取得开始时间时为 -1 */

    public StreamPullEvent(long cid, long uid, int type){
        this.cid = String.valueOf(cid);
        this.pullUid = String.valueOf(uid);
        this.type = type;
        // The local user comes from the engine config, while the uid argument is the pulled user.
        this.uid = String.valueOf(EngineConfig.uid);
        time = System.currentTimeMillis();
        // Keyed by the pulled user. A result of zero or less leaves duration at -1; otherwise a
        // start of 1000 and a current time of 1350 give 350.
        long beginConnect = ChannelTracker.getInstance().getBeginConnectTime(uid);
        if (beginConnect > 0){
            duration = System.currentTimeMillis() - beginConnect;
        }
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
        json.put("duration", duration);
        return json;
    }
}
