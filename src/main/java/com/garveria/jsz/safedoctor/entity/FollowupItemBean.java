/*
 * Minimal pair of a record id and a follow-up date, both Strings stored and returned unchanged.
 */
package com.garveria.jsz.safedoctor.entity;

public class FollowupItemBean {

    private String followUpDate;
    private String recId;

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getRecId() {
        return recId;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
