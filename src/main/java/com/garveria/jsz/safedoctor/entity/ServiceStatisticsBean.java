/*
 * Statistics are kept as strings, so any numeric use, such as comparing counts, needs parsing
 * first. The values are stored as given, without any format check.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Service statistics of a doctor.
 */
public class ServiceStatisticsBean implements Serializable {
    private String consultationCount;
    private String patientCount;
    /**
     * No range check is made, so any text is accepted.
     */
    private String praiseRate;

    public String getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(String consultationCount) {
        this.consultationCount = consultationCount;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }
}
