/*
 * Contract that every queued report item meets: its JSON form, category and retry interval, plus
 * the send-attempt bookkeeping that groups use.
 */
package com.netease.nrtc.c.report;

import org.json.JSONException;
import org.json.JSONObject;

public interface ReportItem {
    Class getCategory();

    /**
     * 当前事件是否已完成，如果报告迭代超过次数限制，数据不需要保留，需要移除
     */
    boolean isDone();

    int getRetryInterval();

    void markSent();

    JSONObject toJson() throws JSONException;
}
