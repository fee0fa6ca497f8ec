/*
 * Holds a nurse's profile as twenty string fields, each set and read through a plain accessor with
 * no validation. No constructor is declared, so only the implicit no-argument one exists and every
 * field starts null. Codes and their display names, such as sexCode and sexName or cityCode and
 * cityName, are separate fields, and nothing here keeps a pair consistent.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 护士详情
 */
public class Nurse {

    /**
     * doctorAuth, nurseAuth and realNameAuth are held as strings rather than booleans, so callers
     * compare their text and must allow for null.
     */
    private String doctorAuth;
    private String nurseAuth;
    private String summary;
    private String name;
    /**
     * imageKey and portraitUri are independent; setting one leaves the other unchanged.
     */
    private String imageKey;
    private String sexCode;
    private String sexName;
    /**
     * Stored as the given text with no date parsing, so any age calculation must parse it first.
     */
    private String dateOfBirth;
    private String jobTitleCode;
    private String jobTitleName;
    private String institutionCode;
    private String institutionName;
    private String expertFieldDesc;
    private String realNameAuth;
    private String userId;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String portraitUri;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDoctorAuth() {
        return doctorAuth;
    }

    public String getExpertFieldDesc() {
        return expertFieldDesc;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getName() {
        return name;
    }

    public String getNurseAuth() {
        return nurseAuth;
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

    public String getSummary() {
        return summary;
    }

    /**
     * No equals or hashCode is defined, so instances compare by identity even when their userId
     * values match, and collections keyed on the object treat two copies of the same nurse as
     * different.
     */
    public String getUserId() {
        return userId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDoctorAuth(String doctorAuth) {
        this.doctorAuth = doctorAuth;
    }

    public void setExpertFieldDesc(String expertFieldDesc) {
        this.expertFieldDesc = expertFieldDesc;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setJobTitleCode(String jobTitleCode) {
        this.jobTitleCode = jobTitleCode;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNurseAuth(String nurseAuth) {
        this.nurseAuth = nurseAuth;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    /**
     * Province and city are set separately; nothing checks that cityCode falls within
     * provinceCode.
     */
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    /**
     * Updates only the code; sexName keeps its old value until setSexName is called, and the same
     * holds for the job title, institution, province and city pairs.
     */
    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
