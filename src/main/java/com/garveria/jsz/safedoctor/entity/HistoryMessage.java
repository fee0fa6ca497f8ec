/*
 * Holds one sent message from history: title, content, send time, sender id and record id, all as
 * Strings, with no behavior beyond accessors.
 */
package com.garveria.jsz.safedoctor.entity;

public class HistoryMessage {
    private String content;
    /**
     * The record id identifies the message, but equals is not overridden, so two objects with the
     * same id are still distinct to collections such as HashSet.
     */
    private String recId;//id
    private String sendDateTime;
    private String senderId;
    private String title;

    public String getContent() {
        return content;
    }

    public String getRecId() {
        return recId;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
