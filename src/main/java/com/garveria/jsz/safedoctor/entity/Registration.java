/*
 * Keeps one patient registration as plain strings. The class has only the default constructor, so
 * every field stays null until its setter runs. Date, weekday and session are stored separately,
 * and nothing here derives one from another or checks that they agree, so a caller that changes
 * the date must also update the weekday.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A registration (appointment) request of a patient.
 */
public class Registration implements Serializable {
    private String recId;
    private String name;
    private String mobilePhone;
    private String portraitUri;
    /**
     * Kept as text; the class neither parses nor validates it.
     */
    private String appointmentDate;
    private String weekday;
    private String appointmentSession;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getAppointmentSession() {
        return appointmentSession;
    }

    public void setAppointmentSession(String appointmentSession) {
        this.appointmentSession = appointmentSession;
    }
}
