/*
 * Carries one patient profile as plain strings: identity, sex, birth date and age, location codes
 * and names, diagnosis details and a few record fields. It implements Serializable, so a whole
 * instance can be written to a stream; every field is a String, so nothing else needs to be
 * serializable. No field is derived from another. age and dateOfBirth, sexCode and sexName, and
 * the code and name pairs for city and province are each set on their own and can disagree.
 * toString reports only part of the state.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that id, and data serialized with the earlier shape will no
 * longer deserialize into this class.
 */
public class Patient implements Serializable {

    private String sexCode;
    private String dateOfBirth;
    private String patientId;
    private String realNameAuth;
    private String sexName;
    private String portraitUri;
    private String userId;
    private String name;
    private String cityName;
    private String cityCode;
    /**
     * age is stored as text on its own. Nothing here recomputes it from dateOfBirth, so the two
     * only agree if callers set both.
     */
    private String age;//年龄
    private String diagnoseDate; //初次诊断时间
    private String doctorName;
    private String provinceCode;
    private String provinceName;
    private String description;//病情描述

    private String treatmentMethod;//	治疗方式-TreatmentMethod
    private String imageKey;
    /**
     * setCkd leaves ckdUpdatedOn unchanged, and the reverse also holds, so keeping them consistent
     * is up to the caller.
     */
    private String ckd;
    private String ckdUpdatedOn;
    private String teamType;

    public String getAge() {
        return age;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCkd() {
        return ckd;
    }

    public String getCkdUpdatedOn() {
        return ckdUpdatedOn;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDescription() {
        return description;
    }

    public String getDiagnoseDate() {
        return diagnoseDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getImageKey() {
        return imageKey;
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

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getSexName() {
        return sexName;
    }

    public String getTeamType() {
        return teamType;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public String getUserId() {
        return userId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCkd(String ckd) {
        this.ckd = ckd;
    }

    public void setCkdUpdatedOn(String ckdUpdatedOn) {
        this.ckdUpdatedOn = ckdUpdatedOn;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiagnoseDate(String diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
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

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public void setTreatmentMethod(String treatmentMethod) {
        this.treatmentMethod = treatmentMethod;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The text is built from the first ten declared fields only, sexCode through cityCode. It
        // leaves out age, the dates other than dateOfBirth, doctorName, the province fields,
        // description, treatmentMethod, imageKey, the ckd fields and teamType. A null field prints
        // as the word null inside quotes, for example name='null'.
        return "Patient{" +
                "sexCode='" + sexCode + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", patientId='" + patientId + '\'' +
                ", realNameAuth='" + realNameAuth + '\'' +
                ", sexName='" + sexName + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
