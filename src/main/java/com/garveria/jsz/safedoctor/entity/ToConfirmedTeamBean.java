/*
 * Holds one pending application record as a Serializable bean of String fields that joins patient,
 * team and application details, with a getter and setter per field and no other logic. Every field
 * starts null and stays null until its setter runs. Several pairs look alike but are fully
 * separate fields, applTime and applyTime, and way and applyWay, so setting one never changes the
 * other.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * changing fields stops earlier serialized copies from being read.
 */
public class ToConfirmedTeamBean implements Serializable {

    private String patientId;
    private String applicationId;
    private String cityName;
    private String admess;
    private String teamName;
    private String sexName;
    private String status;
    private String way;
    private String words;
    private String teamId;
    /**
     * Separate from applyTime; each has its own getter and setter, so code reading one will not
     * see a value written to the other.
     */
    private String applTime;
    /**
     * Distinct from way; this class never keeps the two in step.
     */
    private String applyWay;
    private String portraitUri;
    /**
     * Kept as a String, so any comparison or arithmetic needs parsing by the caller, and a
     * non-numeric value can be stored.
     */
    private String age;
    private String provinceName;
    private String patientName;
    private String hmz;
    private String applyTime;

    public  String getHmz() {
        return hmz;
    }


    public String getPatientId() {
        return patientId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdmess() {
        return admess;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getSexName() {
        return sexName;
    }

    public String getStatus() {
        return status;
    }

    public String getWay() {
        return way;
    }

    public String getWords() {
        return words;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getApplTime() {
        return applTime;
    }

    public String getApplyWay() {
        return applyWay;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getAge() {
        return age;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAdmess(String admess) {
        this.admess = admess;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setApplTime(String applTime) {
        this.applTime = applTime;
    }

    public void setApplyWay(String applyWay) {
        this.applyWay = applyWay;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
    public void setHmz(String hmz) {
        this.hmz = hmz;
    }
}
