/*
 * Carries one order's details as ten independent text fields with plain getters and setters.
 * Nothing links the fields: setting state does not touch closeTime. Times and price stay strings,
 * so ordering, comparison or formatting happens wherever the values are read. All fields begin as
 * null.
 */
package com.garveria.jsz.safedoctor.entity;

public class ConsultationOrder {

    private String patientId;
    /**
     * Time values are kept as raw strings, and comparing two of them sorts lexically, which
     * matches chronological order only if every value uses the same fixed-width format.
     */
    private String createTime;
    private String state;
    private String categoryName;
    private String patientName;
    /**
     * Held as text like the other fields, so a caller summing prices must parse each one and
     * decide what to do with null.
     */
    private String realPrice;
    private String ordId;
    private String patientPortraitUri;
    private String serviceTime;
    private String closeTime;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrdId() {
        return ordId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPortraitUri() {
        return patientPortraitUri;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getState() {
        return state;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPortraitUri(String patientPortraitUri) {
        this.patientPortraitUri = patientPortraitUri;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setState(String state) {
        this.state = state;
    }
}
