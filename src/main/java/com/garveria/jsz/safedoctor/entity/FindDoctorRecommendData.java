/*
 * Holds a fuller doctor profile than the consulted-doctor holder, with location, birth date, sex,
 * a realNameAuth value and a summary alongside the same identity and workplace strings. Each of
 * the seventeen fields is an independent string with a plain getter and setter, no validation, and
 * a null value until set.
 */
package com.garveria.jsz.safedoctor.entity;

public class FindDoctorRecommendData {


    /**
     * cityCode : string
     * cityName : string
     * dateOfBirth : string
     * doctorUserId : string
     * expertField : string
     * imageKey : string
     * institutionName : string
     * jobTitleName : string
     * name : string
     * portraitUri : string
     * provinceCode : string
     * provinceName : string
     * realNameAuth : string
     * sexCode : string
     * sexName : string
     * summary : string
     * userId : string
     */

    private String cityCode;
    /**
     * The code and name pairs (cityCode/cityName, provinceCode/provinceName, sexCode/sexName) are
     * stored separately. Changing a code through its setter leaves the matching name untouched, so
     * callers must set both to keep them consistent.
     */
    private String cityName;
    /**
     * dateOfBirth is raw text. No age is computed and no date is parsed here, so its format
     * depends entirely on what was set.
     */
    private String dateOfBirth;
    /**
     * doctorUserId and userId are two distinct fields and neither setter fills the other. Code
     * that reads one cannot assume the other holds the same value.
     */
    private String doctorUserId;
    private String expertField;
    private String imageKey;
    private String institutionName;
    private String jobTitleName;
    private String name;
    private String portraitUri;
    private String provinceCode;
    private String provinceName;
    /**
     * realNameAuth is a string rather than a boolean, so any yes/no test on it depends on the
     * exact text stored.
     */
    private String realNameAuth;
    private String sexCode;
    private String sexName;
    /**
     * summary is free text; no length limit or trimming is applied here.
     */
    private String summary;
    private String userId;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getExpertField() {
        return expertField;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getName() {
        return name;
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

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
