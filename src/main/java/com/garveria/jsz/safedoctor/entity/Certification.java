/*
 * Holds a certification's state, reject reason, authorization time, and certificate image type and
 * URI. Each is a String that starts null, with a plain getter and setter.
 */
package com.garveria.jsz.safedoctor.entity;

public class Certification {
    private String authTime;
    private String certImageType;
    private String certImageUri;
    private String rejectReason;
    /**
     * state is free text with no fixed set of values here. Nothing links it to rejectReason, so
     * rejectReason may be null or stale whatever state holds.
     */
    private String state;

    public String getAuthTime() {
        return this.authTime;
    }

    public String getCertImageType() {
        return this.certImageType;
    }

    public String getCertImageUri() {
        return this.certImageUri;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public String getState() {
        return this.state;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setCertImageType(String certImageType) {
        this.certImageType = certImageType;
    }

    public void setCertImageUri(String certImageUri) {
        this.certImageUri = certImageUri;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setState(String state) {
        this.state = state;
    }
}
