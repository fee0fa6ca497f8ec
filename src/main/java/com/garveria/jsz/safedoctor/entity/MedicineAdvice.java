/*
 * Carries one advice entry as nine String fields plus a list of TCMBean doses, each exposed
 * through a plain getter and setter with no copying or validation. Because it is Serializable,
 * writing it also writes the dose list and every element in it, so those elements must be
 * serializable too or the write fails with NotSerializableException. toString prints every field
 * except prescriptionId, and renders the dose list through the list's own toString.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

public class MedicineAdvice implements Serializable {
    private String createTime;
    /**
     * setDose stores the caller's list reference itself, so later changes to that list show up
     * here; the field stays null until set.
     */
    private List<TCMBean> dose;
    private String frequencyCode;
    private String frequencyName;
    private String methodName;
    private String name;
    private String prescriptionId;
    private String syndromeOfTcm;
    /**
     * total is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String total;
    private String usageCode;

    public String getCreateTime() {
        return this.createTime;
    }

    public List<TCMBean> getDose() {
        return this.dose;
    }

    public String getFrequencyCode() {
        return this.frequencyCode;
    }

    public String getFrequencyName() {
        return this.frequencyName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getName() {
        return this.name;
    }

    public String getPrescriptionId() {
        return this.prescriptionId;
    }

    public String getSyndromeOfTcm() {
        return this.syndromeOfTcm;
    }

    public String getTotal() {
        return this.total;
    }

    public String getUsageCode() {
        return this.usageCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDose(List<TCMBean> dose) {
        this.dose = dose;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setSyndromeOfTcm(String syndromeOfTcm) {
        this.syndromeOfTcm = syndromeOfTcm;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public String toString() {
        return "MedicineAdvice{syndromeOfTcm='" + this.syndromeOfTcm + "', name='" + this.name + "', total='" + this.total + "', frequencyCode='" + this.frequencyCode + "', usageCode='" + this.usageCode + "', frequencyName='" + this.frequencyName + "', methodName='" + this.methodName + "', createTime='" + this.createTime + "', dose=" + this.dose + '}';
    }
}
