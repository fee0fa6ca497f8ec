/*
 * Records one rest day as strings that are set only through setters. The month is kept in its own
 * field and is not derived from the date, so both must be updated together whenever a record
 * changes.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A rest day of the doctor: date, session and month.
 */
public class RestDayRecord implements Serializable {
    private String recId;
    private String exceptDate;
    private String session;
    private String mon;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getExceptDate() {
        return exceptDate;
    }

    public void setExceptDate(String exceptDate) {
        this.exceptDate = exceptDate;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }
}
