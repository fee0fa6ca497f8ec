/*
 * Pairs a schedule date with a length, both as strings; neither setter parses or validates, so any
 * numeric use of length needs the caller to convert it.
 */
package com.garveria.jsz.safedoctor.entity;

public class DateLengthBean {

    private String scheduleDate;
    private String length;

    public String getLength() {
        return length;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
