/*
 * Holds the fields of one schedule entry's detail as plain Strings with getters and setters.
 * Values are kept exactly as set, with no parsing, defaults or validation, and a new instance has
 * every field null.
 */
package com.garveria.jsz.safedoctor.schedule.entity;

public class ScheduleDetail {

    /**
     * Held separately from patientUserId; the class never sets either one from the other.
     */
    private String patientId;
    private String consultationRecId;
    /**
     * Held as text with no check against endTime, so comparing the two needs parsing by the
     * caller.
     */
    private String beginTime;
    private String patientName;
    private String type;
    private String content;
    private String sendQuestionTime;
    private String endTime;
    private String patientUserId;
    /**
     * Each of the four reminder fields is stored on its own; nothing ties an id to a reminder text
     * or checks that both are set.
     */
    private String reminderId2;
    private String reminderId1;
    private String reminder1;
    private String reminder2;
    /**
     * Held as text, so leading zeros or other formatting are kept exactly as given.
     */
    private String orderId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendQuestionTime() {
        return sendQuestionTime;
    }

    public void setSendQuestionTime(String sendQuestionTime) {
        this.sendQuestionTime = sendQuestionTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getReminderId2() {
        return reminderId2;
    }

    public void setReminderId2(String reminderId2) {
        this.reminderId2 = reminderId2;
    }

    public String getReminderId1() {
        return reminderId1;
    }

    public void setReminderId1(String reminderId1) {
        this.reminderId1 = reminderId1;
    }

    public String getReminder1() {
        return reminder1;
    }

    public void setReminder1(String reminder1) {
        this.reminder1 = reminder1;
    }

    public String getReminder2() {
        return reminder2;
    }

    public void setReminder2(String reminder2) {
        this.reminder2 = reminder2;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
