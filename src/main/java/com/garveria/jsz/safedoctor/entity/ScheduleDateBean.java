/*
 * Pairs a record id with a schedule date kept as an unparsed string; both stay null until their
 * setters are called.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A dialysis schedule date.
 */
public class ScheduleDateBean implements Serializable {
    private String recId;
    private String scheduleDate;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
