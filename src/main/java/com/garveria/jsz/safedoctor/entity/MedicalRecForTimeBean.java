/*
 * Holds one record summary as seven String fields, each read and written only through its own
 * getter and setter with no checks, so null or empty values pass straight through. It implements
 * Serializable without declaring a serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing a field makes older serialized forms unreadable.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class MedicalRecForTimeBean implements Serializable{
    /**
     * Timestamps and the visit date are kept as plain text; nothing here parses or validates them,
     * so any ordering by time depends on how callers compare the strings.
     */
    private String createTime;
    private String hospitalName;
    private String illnessCondition;
    private String medicalRecId;
    private String modifyTime;
    private String type;
    private String visitDate;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public String getIllnessCondition() {
        return this.illnessCondition;
    }

    public String getMedicalRecId() {
        return this.medicalRecId;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getType() {
        return this.type;
    }

    public String getVisitDate() {
        return this.visitDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIllnessCondition(String illnessCondition) {
        this.illnessCondition = illnessCondition;
    }

    public void setMedicalRecId(String medicalRecId) {
        this.medicalRecId = medicalRecId;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
