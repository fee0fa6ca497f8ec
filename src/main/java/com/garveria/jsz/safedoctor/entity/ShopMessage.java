/*
 * Summarises one shop message thread in six strings filled through setters. The unread value is
 * text, not a number, so showing or summing it as a count needs parsing, and the time is stored
 * unparsed as well.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A shop message thread.
 */
public class ShopMessage implements Serializable {
    /**
     * Identifies the other party of the thread; the class keeps no link between it and the name or
     * logo.
     */
    private String receiveUserId;
    private String name;
    private String logoUri;
    private String messageContent;
    private String time;
    private String unRead;

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
}
