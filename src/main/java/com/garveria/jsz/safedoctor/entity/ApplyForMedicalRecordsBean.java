/*
 * Holds one medical-record entry in a record request: hospital name, diagnosis text, diagnosis
 * time and an array of images.
 */
package com.garveria.jsz.safedoctor.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * 申请病历
 */
public class ApplyForMedicalRecordsBean {

    private String hospitalName;//		医院名称
    private String diagnosisContent;//		诊断内容
    /**
     * The diagnosis time is raw text with no parsing or format check here.
     */
    private String diagnoseDateTime;//		诊断时间
    /**
     * getImages returns this same JSONArray reference, so any change a caller makes to the array
     * also shows in this object.
     */
    private JSONArray images;

    public String getDiagnoseDateTime() {
        return diagnoseDateTime;
    }

    public String getDiagnosisContent() {
        return diagnosisContent;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public JSONArray getImages() {
        return images;
    }

    public void setDiagnoseDateTime(String diagnoseDateTime) {
        this.diagnoseDateTime = diagnoseDateTime;
    }

    public void setDiagnosisContent(String diagnosisContent) {
        this.diagnosisContent = diagnosisContent;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }
}
