/*
 * Represents one reply of a team consultation: type, text, portrait link, time and image links,
 * all set through setters. The reply time is an unparsed string, and the image list stays null
 * until set, so a reply without images may carry null rather than an empty list.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reply in a team consultation.
 */
public class TeamConsultationDetail implements Serializable {
    private String replyType;
    private String content;
    private String portraitUri;
    private String replyDateTime;
    /**
     * The getter returns the stored list itself, so edits through it change this reply.
     */
    private List<String> replyImages;

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public List<String> getReplyImages() {
        return replyImages;
    }

    public void setReplyImages(List<String> replyImages) {
        this.replyImages = replyImages;
    }
}
