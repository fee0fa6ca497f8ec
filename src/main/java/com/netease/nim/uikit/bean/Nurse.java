/*
 * Holds a nurse's profile as plain String fields, with a getter and a setter for each of the
 * eighteen. Unlike Doctor, it adds a province code and name and an imageKey, and it lacks the
 * bulletin, praise, auth and VIP fields. It is not Serializable, so it cannot be passed as a
 * Serializable extra. With no toString override, logging an instance prints only the class name
 * and its identity hash.
 */
package com.netease.nim.uikit.bean;

public class Nurse {

    /**
     * Nothing here requires userId to be set, so an instance built field by field can lack it.
     */
    private String userId;
    private String summary;
    private String name;
    private String sexCode;
    private String sexName;
    /**
     * Province, city, job title and institution each come as a code and a name set independently,
     * and nothing here keeps a pair consistent.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String jobTitleCode;
    private String jobTitleName;
    private String institutionCode;
    private String institutionName;
    private String portraitUri;
    /**
     * An authentication flag held as text. An unset value stays null, so callers must treat null
     * separately from any explicit value.
     */
    private String realNameAuth;
    /**
     * Stored as received text, with no parsing or format check.
     */
    private String dateOfBirth;
    private String expertFieldDesc;
    /**
     * Held apart from portraitUri, and no method relates the two or derives one from the other.
     */
    private String imageKey;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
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

    public void setExpertFieldDesc(String expertFieldDesc) {
        this.expertFieldDesc = expertFieldDesc;
    }

    /**
     * Like every setter here, this stores its argument unchanged, null included.
     */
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
