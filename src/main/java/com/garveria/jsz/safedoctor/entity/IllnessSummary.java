/*
 * Carries one illness-summary record as eleven String fields, each read and written through a
 * plain getter and setter pair. Nothing is parsed, validated or derived: whatever a setter
 * receives is what the matching getter later returns, null included.
 */
package com.garveria.jsz.safedoctor.entity;

public class IllnessSummary {

    /**
     * Every time-like field here (createTime, modifyTime, readDateTime, replyDateTime,
     * resSummaryTime) is kept as raw text, so any date parsing or formatting is left to the
     * caller. Comparing two of these values as Strings orders them character by character, not by
     * time.
     */
    private String createTime;
    private String detailId;
    private String illnessSummary;
    private String modifyTime;
    private String name;
    private String readDateTime;
    private String replyDateTime;
    private String resSummaryTime;
    /**
     * state is free text, and this class enforces no set of allowed values for it.
     */
    private String state;
    private String summaryId;
    private String teamname;

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getIllnessSummary() {
        return illnessSummary;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getReadDateTime() {
        return readDateTime;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public String getResSummaryTime() {
        return resSummaryTime;
    }

    public String getState() {
        return state;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public String getTeamname() {
        return teamname;
    }

    /**
     * Each setter overwrites its own field unconditionally and touches nothing else, so changing
     * the summary text does not refresh modifyTime or any other time stamp.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setIllnessSummary(String illnessSummary) {
        this.illnessSummary = illnessSummary;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadDateTime(String readDateTime) {
        this.readDateTime = readDateTime;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public void setResSummaryTime(String resSummaryTime) {
        this.resSummaryTime = resSummaryTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
