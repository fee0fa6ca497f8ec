/*
 * Holds one unconfirmed order as a Serializable bean of String fields covering the patient, the
 * question and symptom text, and the order and consultation identifiers, with one getter and
 * setter per field. All values start null. count and age are text, so callers must parse them
 * before any numeric use. patientId and patientUserId are independent fields.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * structure, and any field change makes previously written instances unreadable.
 */
public class UnConfirmedTWOrderBean implements Serializable {
    private String age;
    private String category;
    private String consultationRecId;
    private String createTime;
    /**
     * orderId and consultationRecId are separate identifiers; setting one leaves the other
     * unchanged.
     */
    private String orderId;
    private String name;
    private String patientId;
    private String portraitUri;
    private String question;
    private String patientUserId;
    //症状
    private String symptom;
    private String sexName;
    /**
     * Text, so a caller that sums or compares counts must parse it and handle null.
     */
    private String count;
    private String pcName;

    public String getAge() {
        return age;
    }

    public String getCategory() {
        return category;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getQuestion() {
        return question;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getSexName() {
        return sexName;
    }

    public String getCount() {
        return count;
    }

    public String getPcName() {
        return pcName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPcName(String pcName) {
        this.pcName = pcName;
    }
    /**
     * Returns null until setSymptom is called; question and symptom are stored separately, and
     * neither is filled from the other.
     */
    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
