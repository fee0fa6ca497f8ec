/*
 * Serializable record of one patient in a grouped list: twelve string fields filled through
 * setters, plus a fixed item type so a multi-item adapter from the com.chad.library package can
 * choose its row kind. No setter checks or links its fields. Related values, such as the sex code
 * and sex name or the two birth date fields, can therefore disagree if only one of them is set.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A patient listed under a group.
 */
public class GroupPatientInfo implements MultiItemEntity, Serializable {
    private String patientId;
    private String patientName;
    private String portraitUri;
    /**
     * Age is stored as text and is not computed from either birth date field below.
     */
    private String age;
    private String sexCode;
    private String sexName;
    /**
     * Two separate birth date fields; each keeps whatever was set, and nothing converts or syncs
     * between them.
     */
    private String birthday;
    private String dateOfBirth;
    private String cityCode;
    private String description;
    private String serviceCode;
    private String teamName;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Returns the constant 1 for every instance, so every patient row reports the same type to the
     * adapter; it differs from the 0 reported by HealthEvationBean.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
