/*
 * Queues report items of one kind and turns them into one payload per send, keeping what was sent
 * until the outcome is known. Collected items move from pendingEvents to sentEvents, but file
 * items wait in pending until their upload has a file name. After a send, onSendResult either
 * drops the sent list or counts an attempt on each item. The interval helpers give the reporter
 * the soonest retry delay, with Integer.MAX_VALUE meaning nothing to retry.
 */
package com.netease.nrtc.c.report;

import com.netease.nrtc.utility.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 将相同类型事件分组上报，设置重传以及最大重传次数
 */
public abstract class EventGroup {
    /**
     * Items added but not yet collected for a send; file items stay here until they are uploaded.
     */
    private ArrayList<ReportItem> pendingEvents = new ArrayList<>();
    /**
     * Items in the last payload that are awaiting its result; failed items stay here and are sent
     * again.
     */
    private ArrayList<ReportItem> sentEvents = new ArrayList<>();

    protected abstract String getEventName();

    /**
     * @return 最终组合发送的json对象
     */
    protected Object buildPayload(ArrayList<ReportItem> pendingEvents) throws JSONException {
        // One item is sent as its own object and several as an array; subclasses may override this
        // to always use an array.
        return pendingEvents.size() == 1 ? pendingEvents.get(0).toJson() : toJsonArray(pendingEvents);
    }

    protected static JSONArray toJsonArray(ArrayList<ReportItem> pendingEvents) throws JSONException {
        JSONArray array = new JSONArray();
        for (ReportItem event : pendingEvents) {
            array.put(event.toJson());
        }
        return array;
    }

    /**
     * 取出可以发送的事件。如果是文件则必须要上传结束，才能上报
     */
    private ArrayList<ReportItem> takeReadyEvents() {
        // Moves every ready item to sentEvents. A file item without an uploaded name stays
        // pending, or is dropped once its retries are used up.
        Iterator<ReportItem> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            ReportItem event = iterator.next();
            if(event instanceof FileEvent) {
                FileEvent fileEvent = (FileEvent) event;
                if(!fileEvent.hasFileName()) {
                    // 超过重传次数的文件事件直接移除
                    if(fileEvent.isRetryExhausted()) {
                        iterator.remove();
                    }
                    // 忽略本次发送，继续
                    continue;
                }
            }
            sentEvents.add(event);
            iterator.remove();
        }
        // Returns the shared sentEvents list itself, so items from an earlier failed send go out
        // again alongside new ones.
        return sentEvents;
    }

    void addEvent(ReportItem event) {
        this.pendingEvents.add(event);
    }

    ArrayList<FileEvent> getFileEvents(){
        ArrayList<FileEvent> result = new ArrayList<>();
        for (ReportItem event: pendingEvents){
            if (event instanceof FileEvent){
                result.add((FileEvent) event);
            }
        }
        return result;
    }

    int getMinRetryInterval(){
        if (sentEvents.isEmpty()){
            return Integer.MAX_VALUE;
        }
        int result = Integer.MAX_VALUE;
        for (ReportItem event: sentEvents){
            int interval = event.getRetryInterval();
            if (result > interval){
                result = interval;
            }
        }
        return result;
    }

    int getMinFileRetryInterval(){
        if(pendingEvents.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        Iterator<ReportItem> iterator = pendingEvents.iterator();
        int result = Integer.MAX_VALUE;
        while (iterator.hasNext()){
            ReportItem reportItem = iterator.next();
            if (!(reportItem instanceof FileEvent)) {
                continue;
            }
            FileEvent event = (FileEvent) reportItem;
            if(event.isRetryExhausted()) {
                // Exhausted file items are dropped here as a side effect, so they are never
                // uploaded again.
                iterator.remove();
                continue;
            }
            int interval = event.getFileRetryInterval();
            if (result > interval){
                result = interval;
            }
        }
        return result;
    }

    Object collectPayload() throws JSONException {
        ArrayList<ReportItem> events = takeReadyEvents();
        if (CollectionUtils.isEmpty(events)) return null;
        return buildPayload(events);
    }

    public void clear() {
        pendingEvents.clear();
        sentEvents.clear();
    }

    void onSendResult(boolean failed) {
        // 发送成功则移除已经发送的事件
        if (!failed) {
            sentEvents.clear();
        } else {
            // On failure, each item records another attempt and leaves the list once it reports
            // done; the rest stay for the next payload.
            Iterator<ReportItem> iterator = sentEvents.iterator();
            while (iterator.hasNext()) {
                ReportItem next = iterator.next();
                next.markSent();
                if (next.isDone()){
                    iterator.remove();
                }
            }
        }
    }
}
