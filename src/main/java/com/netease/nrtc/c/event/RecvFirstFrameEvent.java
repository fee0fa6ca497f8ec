/*
 * Report group for the first received frame; it always sends its queued items as a JSON array,
 * even a single one, under "recvFirstFrame".
 */
package com.netease.nrtc.c.event;

import com.netease.nrtc.c.report.EventGroup;
import com.netease.nrtc.c.report.ReportItem;

import org.json.JSONException;

import java.util.ArrayList;

public class RecvFirstFrameEvent extends EventGroup {
    @Override
    protected Object buildPayload(ArrayList<ReportItem> items) throws JSONException {
        return toJsonArray(items);
    }

    @Override
    protected String getEventName() {
        return "recvFirstFrame";
    }
}
