/*
 * Carries one patient's recent-chat entry as a Serializable bean: patient and doctor ids, name,
 * age, sex, portrait and image URIs, order and consultation ids, and the chat RecentContact. Each
 * getter returns its field and each setter stores its argument with no checks, so every value
 * stays a string or a reference exactly as given. Implementing Serializable lets the object be
 * written with Java serialization, which also writes every non-transient field, including recent.
 */
package com.garveria.jsz.safedoctor.entity;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so Java computes one from the class shape, and adding or
 * removing a field makes previously serialized instances fail to deserialize.
 */
public class PatientRecentContact implements Serializable {

    public String getAccid() {
        return accid;
    }

    public String getAge() {
        return age;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public String getCount() {
        return count;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getFlagTime() {
        return flagTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLongLowerImgUri() {
        return longLowerImgUri;
    }

    public String getLongUpperImgUri() {
        return longUpperImgUri;
    }

    public String getMedicineConfirmFlag() {
        return medicineConfirmFlag;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getPeriod() {
        return period;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public RecentContact getRecent() {
        return recent;
    }

    public String getSexName() {
        return sexName;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setFlagTime(String flagTime) {
        this.flagTime = flagTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLongLowerImgUri(String longLowerImgUri) {
        this.longLowerImgUri = longLowerImgUri;
    }

    public void setLongUpperImgUri(String longUpperImgUri) {
        this.longUpperImgUri = longUpperImgUri;
    }

    public void setMedicineConfirmFlag(String medicineConfirmFlag) {
        this.medicineConfirmFlag = medicineConfirmFlag;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setRecent(RecentContact recent) {
        this.recent = recent;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The fields are declared after all the accessors, which Java allows; every field starts null
     * until its setter runs.
     */
    private String accid;
    private String age;
    private String orderId;
    private String consultationRecId;
    /**
     * longUpperImgUri and longLowerImgUri are two independent URI strings, and nothing checks that
     * either one is set or well formed.
     */
    private String longUpperImgUri;

    private String longLowerImgUri;
    private String count;
    private String doctorUserId;

    /**
     * flagTime and time are both stored as unparsed text, so any ordering or comparison must parse
     * them first.
     */
    private String flagTime;


    private String groupName;
    /**
     * Because recent is not transient, Java serialization writes it too; a non-null value whose
     * runtime class is not serializable makes writeObject throw NotSerializableException.
     */
    private RecentContact recent;

    private String patientId;
    private String patientName;
    private String patientUserId;
    private String period;
    private String portraitUri;
    private String sexName;
    private String state;
    private String time;
    private String type;
    /**
     * medicineConfirmFlag is an opaque string, and no method here reads or interprets its value.
     */
    private String medicineConfirmFlag;
}
