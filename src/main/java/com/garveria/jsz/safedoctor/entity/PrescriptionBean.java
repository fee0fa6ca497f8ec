/*
 * Serializable summary of one prescription record with three strings. prescribeDate is kept as
 * text, so any comparison made directly on this value follows string rules, not date rules.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A prescription record: id, hospital and date.
 */
public class PrescriptionBean implements Serializable {
    private String recId;
    private String hospitalName;
    private String prescribeDate;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPrescribeDate() {
        return prescribeDate;
    }

    public void setPrescribeDate(String prescribeDate) {
        this.prescribeDate = prescribeDate;
    }
}
