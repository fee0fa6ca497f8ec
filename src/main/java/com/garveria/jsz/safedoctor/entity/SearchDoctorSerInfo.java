/*
 * A mutable data holder for profile text: name, institution, job title, expert field, portrait,
 * location codes and names, birth date, sex, summary and realNameAuth. The only constructor fills
 * six of these, and the rest stay null until their setters run. Every getter returns the stored
 * text unchanged.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class SearchDoctorSerInfo implements Serializable {
    private String dateOfBirth;
    private String name;
    private String sexName;
    private String imageKey;
    private String userId;
    /**
     * doctorUserId is separate from userId. The constructor fills only userId, so getDoctorUserId
     * stays null until setDoctorUserId is called.
     */
    private String doctorUserId;
    /**
     * sexCode and sexName are set independently; nothing here maps one to the other.
     */
    private String sexCode;
    private String institutionName;//医院名称
    private String jobTitleName;//职称名称
    private String provinceCode;
    private String cityCode;
    private String cityName;
    private String provinceName;
    private String summary;//简介
    /**
     * Stored as text, not a boolean, so callers compare it as a string.
     */
    private String realNameAuth;
    private String expertField;
    private String portraitUri;

    /**
     * No no-argument constructor exists, so each instance starts from these six values. The last
     * two parameters are both Strings, so swapping them compiles but mixes up the fields; for
     * example new SearchDoctorSerInfo("u1", "N", "H", "T", "F", "p") gives getExpertField "F" and
     * getPortraitUri "p". All other fields start null.
     */
    public SearchDoctorSerInfo(String userId, String name, String institutionName, String jobTitleName, String expertField, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.institutionName = institutionName;
        this.jobTitleName = jobTitleName;
        this.portraitUri = portraitUri;
        this.expertField = expertField;
    }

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
