/*
 * Carries the details of one medical record: visit and discharge dates, hospital, condition text,
 * other diagnosis, type, patient id, image strings, and a list of diagnosis codes held as
 * BeanIcdCode pairs. Every scalar field is a String, and both lists are stored and returned as
 * given.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

public class MedicalRecDetailBeen {
    private String createTime;
    private String patientId;
    /**
     * icdCodeArray is a List despite its name, and it is null until set, so callers should check
     * for null before iterating.
     */
    private List<BeanIcdCode> icdCodeArray;
    private String visitDate;
    private String illnessCondition;
    private String hospitalName;
    private List<String> images;
    private String diagnosisOther;
    private String type;
    /**
     * dischargeDate and visitDate are kept as text and never compared, so a discharge date earlier
     * than the visit date is not rejected here.
     */
    private String dischargeDate;

    /**
     * Pairs one diagnosis code with its name. It is Serializable, so a code list can go through
     * Java serialization when it is held in a serializable list such as ArrayList.
     */
    public static class BeanIcdCode implements Serializable {

        private String icdCode;
        private String name;

        public String getIcdCode() {
            return icdCode;
        }

        public String getName() {
            return name;
        }

        public void setIcdCode(String icdCode) {
            this.icdCode = icdCode;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDiagnosisOther() {
        return diagnosisOther;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public List<BeanIcdCode> getIcdCodeArray() {
        return icdCodeArray;
    }

    public String getIllnessCondition() {
        return illnessCondition;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getType() {
        return type;
    }

    public String getVisitDate() {
        return visitDate;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIcdCodeArray(List<BeanIcdCode> icdCodeArray) {
        this.icdCodeArray = icdCodeArray;
    }

    public void setIllnessCondition(String illnessCondition) {
        this.illnessCondition = illnessCondition;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
