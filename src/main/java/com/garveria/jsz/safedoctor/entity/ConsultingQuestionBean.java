/*
 * Holds one question entry as strings (text, timestamps, state and counts) plus a list of image
 * strings, through plain getters and setters. It implements Serializable with no declared
 * serialVersionUID, so the JVM computes one from the class shape, and adding or removing a member
 * changes it.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

public class ConsultingQuestionBean implements Serializable {

    private String content;
    private String createDateTime;
    private String createTime;
    private String patientId;
    private String recId;
    /**
     * A count kept as text; callers wanting a number must parse it, and null means it was never
     * set.
     */
    private String replyCount;
    private String state;
    private String teamId;
    private String teamName;
    /**
     * setImages stores the caller's list reference and getImages hands the same object back, so
     * changes made through either side are visible to both. The field is null until set.
     */
    private List<String> images;

    public String getContent() {
        return content;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getRecId() {
        return recId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getState() {
        return state;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
