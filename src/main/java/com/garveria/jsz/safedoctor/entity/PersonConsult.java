/*
 * Serializable summary of one consultation: a category code with its display name, record and
 * order ids, a response time and a state. All are strings, set and read without checks.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A consultation of one patient.
 */
public class PersonConsult implements Serializable {
    private String category;
    /**
     * Display name kept beside the code; nothing keeps the two in step.
     */
    private String categoryName;
    private String consultationRecId;
    private String ordId;
    /**
     * Kept as text and not parsed into a time.
     */
    private String responseTime;
    /**
     * State is free text; this class defines no allowed values.
     */
    private String state;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
