/*
 * Carries a doctor's profile as the server returns it, with every attribute held as a String,
 * counts and flags such as praiseCount, showBulletin and the auth fields included. Coded
 * attributes come in code and name pairs (sex, city, job title, institution), and each half is set
 * on its own, so nothing here keeps a code consistent with its name. The class is Serializable, so
 * an instance can travel through Java serialization, for example as an Android Intent extra.
 * Because no serialVersionUID is declared, the runtime derives one from the class shape, and
 * changing the fields makes older serialized forms unreadable.
 */
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class Doctor implements Serializable{

    private String userId;
    private String summary;
    private String name;
    /**
     * sexName is set separately, so a caller that changes one half of the pair must also change
     * the other.
     */
    private String sexCode;
    private String sexName;
    private String portraitUri;
    /**
     * Stored as received, with no date parsing or format check.
     */
    private String dateOfBirth;
    private String cityCode;
    private String cityName;
    private String institutionName;
    private String jobTitleCode;
    private String jobTitleName;
    /**
     * Like nurseAuth, doctorAuth and showBulletin, this flag is held as a String. Callers must
     * compare its text, and a value that was never set stays null rather than false.
     */
    private String realNameAuth;
    private String expertField;
    private String bulletinContent;
    private String showBulletin;
    /**
     * Held apart from expertField, and no method derives one from the other.
     */
    private String expertFieldDesc;
    private String institutionCode;
    /**
     * A count stored as text, so callers must parse it and handle null or non-numeric values
     * themselves.
     */
    private String praiseCount;
    private String nurseAuth;
    private String doctorAuth;
    private String vipService;

    public String getBulletinContent() {
        return bulletinContent;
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

    public String getDoctorAuth() {
        return doctorAuth;
    }

    public String getExpertField() {
        return expertField;
    }

    public String getExpertFieldDesc() {
        return expertFieldDesc;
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

    public String getPraiseCount() {
        return praiseCount;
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

    public String getShowBulletin() {
        return showBulletin;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipService() {
        return vipService;
    }

    /**
     * Each setter stores its argument unchanged, with no trimming, validation or null check, so
     * whatever the server sends reaches the getters as is.
     */
    public void setBulletinContent(String bulletinContent) {
        this.bulletinContent = bulletinContent;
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

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public void setExpertFieldDesc(String expertFieldDesc) {
        this.expertFieldDesc = expertFieldDesc;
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

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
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

    public void setShowBulletin(String showBulletin) {
        this.showBulletin = showBulletin;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipService(String vipService) {
        this.vipService = vipService;
    }

    @Override
    public String toString() {
        // Covers only the first fourteen declared fields, userId through expertField.
        // bulletinContent, showBulletin, expertFieldDesc, institutionCode, praiseCount, nurseAuth,
        // doctorAuth and vipService are left out, so logs built from this string do not show them.
        return "Doctor{" +
                "userId='" + userId + '\'' +
                ", summary='" + summary + '\'' +
                ", name='" + name + '\'' +
                ", sexCode='" + sexCode + '\'' +
                ", sexName='" + sexName + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", institutionName='" + institutionName + '\'' +
                ", jobTitleCode='" + jobTitleCode + '\'' +
                ", jobTitleName='" + jobTitleName + '\'' +
                ", realNameAuth='" + realNameAuth + '\'' +
                ", expertField='" + expertField + '\'' +
                '}';
    }

}
