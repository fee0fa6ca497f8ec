/*
 * Holds one message-list row; its seven fields are public and also have getters and setters, so
 * direct writes and setter calls change the same state.
 */
package com.garveria.jsz.safedoctor.entity;

public class MessageListBean {
    public String count;
    public String detail;
    /**
     * drawable is the only int field and is stored exactly as the constructor or setter receives
     * it.
     */
    public int drawable;
    public String name;
    public String patientId;
    public String teamId;
    public String time;

    /**
     * Sets five of the seven fields; patientId and teamId stay null until setPatientId or
     * setTeamId is called, and there is no no-argument constructor.
     */
    public MessageListBean(int drawable, String name, String detail, String count, String time) {
        this.drawable = drawable;
        this.name = name;
        this.detail = detail;
        this.count = count;
        this.time = time;
    }

    public String getCount() {
        return this.count;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public String getName() {
        return this.name;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public String getTime() {
        return this.time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
