/*
 * Groups eight text fields describing an order record, each with a direct getter and setter and no
 * validation. It holds orderId and ordId as separate fields, and no setter copies one into the
 * other, so reading one returns null unless that exact setter was called.
 */
package com.garveria.jsz.safedoctor.entity;

public class ConsultationOrderData {

    private String doctorUserId;
    private String consultationRecId;
    private String category;
    /**
     * Stored as given; any duration or timestamp interpretation is left to the code that reads it.
     */
    private String responseTime;
    private String categoryName;
    private String orderId;
    private String portraitUri;
    /**
     * Independent of orderId above: setOrdId changes only this field.
     */
    private String ordId;

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getOrdId() {
        return ordId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
