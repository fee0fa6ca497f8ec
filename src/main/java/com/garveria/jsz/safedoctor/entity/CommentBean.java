/*
 * Holds one evaluation of an order: patient name, order id and state code, evaluation content,
 * result and time, an anonymous marker held as text, and an int counts. It implements Serializable
 * with no declared serialVersionUID, so the runtime computes one from the class shape. Adding or
 * changing a field therefore breaks reading back older serialized copies.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class CommentBean implements Serializable {
    /**
     * Held as a String rather than a boolean, so callers must compare its text to decide anonymity
     * and treat null as unset.
     */
    private String anonymousEvaluate;
    /**
     * A primitive int, so an unset count reads as 0, never null, while every other field here
     * starts null.
     */
    private int counts;
    private String evaluateContent;
    private String evaluateResult;
    private String evaluateTime;
    private String ordId;
    private String orderStateCode;
    private String patientName;

    public String getAnonymousEvaluate() {
        return this.anonymousEvaluate;
    }

    public int getCounts() {
        return this.counts;
    }

    public String getEvaluateContent() {
        return this.evaluateContent;
    }

    public String getEvaluateResult() {
        return this.evaluateResult;
    }

    public String getEvaluateTime() {
        return this.evaluateTime;
    }

    public String getOrdId() {
        return this.ordId;
    }

    public String getOrderStateCode() {
        return this.orderStateCode;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setAnonymousEvaluate(String anonymousEvaluate) {
        this.anonymousEvaluate = anonymousEvaluate;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public void setEvaluateResult(String evaluateResult) {
        this.evaluateResult = evaluateResult;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
