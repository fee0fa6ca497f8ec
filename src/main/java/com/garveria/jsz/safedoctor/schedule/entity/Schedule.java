/*
 * Carries the data for one row of ScheduleAdapter. The adapter reads content, name, state,
 * beginTime, appointmentTime and eventId, and none of the date-part fields such as beginYear or
 * beginWeek. Compared with MonthSchedule it has state where that class has mystate and lacks min
 * and day, and ScheduleAdapter draws its rows without any day grouping.
 */
package com.garveria.jsz.safedoctor.schedule.entity;

/**
 * Holds one entry of the ScheduleAdapter list. All fields are Strings kept as set, with no parsing
 * or validation.
 */
public class Schedule {

    /**
     * Shown as the row's main text and sent as the "content" extra on tap.
     */
    private String content;
    private String relatedConceptType;
    private String relatedConceptId;
    private String type;
    private String orderId;
    private String userId;
    /**
     * ScheduleAdapter shows this as the row's time text.
     */
    private String beginTime;
    private String beginMonth;
    /**
     * ScheduleAdapter compares this by exact text against its two active states. Any other value,
     * including null or a variant with extra spaces, is drawn grey.
     */
    private String state;
    private String beginDay;
    private String beginHour;
    private String beginMinute;
    private String beginYear;
    private String beginWeek;
    /**
     * ScheduleAdapter sends this to the detail screen under the "appointTime" key.
     */
    private String appointmentTime;
    /**
     * Sent to the detail screen as the "eventId" extra and logged on tap.
     */
    private String eventId;
    /**
     * Shown as the patient name in the row.
     */
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelatedConceptType() {
        return relatedConceptType;
    }

    public void setRelatedConceptType(String relatedConceptType) {
        this.relatedConceptType = relatedConceptType;
    }

    public String getRelatedConceptId() {
        return relatedConceptId;
    }

    public void setRelatedConceptId(String relatedConceptId) {
        this.relatedConceptId = relatedConceptId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginMonth() {
        return beginMonth;
    }

    public void setBeginMonth(String beginMonth) {
        this.beginMonth = beginMonth;
    }

    public String getState() {
        return state;
    }

    /**
     * Changing the state after binding does not recolour the row until the adapter rebinds it.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(String beginHour) {
        this.beginHour = beginHour;
    }

    public String getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(String beginMinute) {
        this.beginMinute = beginMinute;
    }

    public String getBeginYear() {
        return beginYear;
    }

    public void setBeginYear(String beginYear) {
        this.beginYear = beginYear;
    }

    public String getBeginWeek() {
        return beginWeek;
    }

    public void setBeginWeek(String beginWeek) {
        this.beginWeek = beginWeek;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    /**
     * Stored as given and passed on unchanged as a String extra, so any formatting must happen
     * before it is set.
     */
    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
