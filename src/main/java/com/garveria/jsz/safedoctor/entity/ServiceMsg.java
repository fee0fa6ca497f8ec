/*
 * Carries a service message as three strings; the time is stored exactly as given, so the class
 * neither parses it nor checks it against the documented format.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A service message: type, content and time ("yyyy-MM-dd HH:mm").
 */
public class ServiceMsg implements Serializable {
    private String msgType;
    private String content;
    private String time;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
