/*
 * Holds one row of MonthScheduleAdapter as plain String fields with getters and setters, kept
 * exactly as set with no parsing, defaults or validation. The adapter reads day, content, mystate,
 * min, beginTime and eventId. Day also decides grouping, since consecutive rows with equal day
 * text share one header.
 */
package com.garveria.jsz.safedoctor.schedule.entity;

public class MonthSchedule {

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
     * Sent to the detail screen under the "appointTime" key when the row is tapped.
     */
    private String beginTime;
    /**
     * Shown as the row's time text.
     */
    private String min;
    /**
     * Shown in the day header and compared by exact text with the previous row's value, so "5" and
     * "05" count as different days and each get a header.
     */
    private String day;
    /**
     * Shown wrapped in parentheses as the row's state text and passed as the "state" extra.
     */
    private String mystate;
    private String beginMonth;
    private String beginTime2;
    private String beginDay;
    private String beginHour;
    private String beginMinute;
    private String beginYear;
    private String beginWeek;
    /**
     * MonthScheduleAdapter does not read this; it sends beginTime to the detail screen instead.
     */
    private String appointmentTime;
    /**
     * Passed to the detail screen as the "eventId" extra and logged on tap.
     */
    private String eventId;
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

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        // Changing the day after binding alters grouping for this row and the one below it only
        // once the adapter rebinds them.
        this.day = day;
    }

    public String getMystate() {
        return mystate;
    }

    public void setMystate(String mystate) {
        this.mystate = mystate;
    }

    public String getBeginMonth() {
        return beginMonth;
    }

    public void setBeginMonth(String beginMonth) {
        this.beginMonth = beginMonth;
    }

    public String getBeginTime2() {
        return beginTime2;
    }

    public void setBeginTime2(String beginTime2) {
        this.beginTime2 = beginTime2;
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
