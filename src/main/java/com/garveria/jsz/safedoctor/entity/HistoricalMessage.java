/*
 * Serializable pair of message text and send time. The time is never parsed here, but in its
 * fixed-width layout plain string order matches time order.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A past notification: content and send time ("yyyy-MM-dd HH:mm").
 */
public class HistoricalMessage implements Serializable {
    private String content;
    private String sendDateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }
}
