/*
 * Holds one entry of count, kind, content and creation time as text fields with getters and
 * setters and no other logic; count is a String, so callers must parse it, and handle null, before
 * doing arithmetic.
 */
package com.garveria.jsz.safedoctor.entity;

public class TeamPatientInfo {
    private String count;
    private String kind;
    private String content;
    private String createDateTime;

    public String getCount() {
        return count;
    }

    public String getKind() {
        return kind;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}
