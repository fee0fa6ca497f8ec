/*
 * Holds one notification's seven text fields behind plain getters and setters, plus two public int
 * constants.
 */
package com.garveria.jsz.safedoctor.entity;

public class Message {
    /**
     * IMG is 2 and TEXT is 1; as static final ints they are compile-time constants, so other
     * classes copy the values in when compiled and must be recompiled if these change.
     */
    public static final int IMG = 2;
    public static final int TEXT = 1;
    private String content;
    private String href;
    private String imageUri;
    private String notificationId;
    private String notifyTime;
    /**
     * state is free text; this class attaches no set of allowed values to it.
     */
    private String state;
    private String title;

    public String getContent() {
        return this.content;
    }

    public String getHref() {
        return this.href;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    public String getNotifyTime() {
        return this.notifyTime;
    }

    public String getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
