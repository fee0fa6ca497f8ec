/*
 * Represents one working time slot for a user: weekday, begin and end time, state, a onceOnlyDate
 * value and a reminder, all stored as Strings. It is Serializable and can be created empty and
 * filled through the setters, or created with all eight values through the full constructor.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * 时间段
 */
public class WorkSchedule implements Serializable {



    /**
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or retyping a field therefore makes previously serialized instances fail to
     * deserialize.
     */
    private String recId;
    private String userId;
    private String week;
    private String beginTime;
    private String endTime;
    private String state;
    private String onceOnlyDate;
    private String reminder;

    public WorkSchedule() {
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOnceOnlyDate() {
        return onceOnlyDate;
    }

    public String getRecId() {
        return recId;
    }

    public String getReminder() {
        return reminder;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeek() {
        return week;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOnceOnlyDate(String onceOnlyDate) {
        this.onceOnlyDate = onceOnlyDate;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Builds a single-quoted debug string from recId, userId, week, beginTime and endTime, and
     * null values print as null.
     */
    @Override
    public String toString() {
        return "WorkSchedule{" +
                "recId='" + recId + '\'' +
                ", userId='" + userId + '\'' +
                ", week='" + week + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    /**
     * Arguments follow the field declaration order. Since all of them are Strings, passing
     * beginTime and endTime in swapped positions compiles without error.
     */
    public WorkSchedule(String recId, String userId, String week, String beginTime, String endTime, String state, String onceOnlyDate, String reminder) {
        this.recId = recId;
        this.userId = userId;
        this.week = week;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.state = state;
        this.onceOnlyDate = onceOnlyDate;
        this.reminder = reminder;
    }
}
