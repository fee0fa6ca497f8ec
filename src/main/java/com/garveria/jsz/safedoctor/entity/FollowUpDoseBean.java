/*
 * Holds one follow-up record as fifteen independent strings: a creator, several time and type
 * values, hospital and institution details, a manager value and a record id. Getters and setters
 * only move values in and out with no checks, so each field is null until set and none is computed
 * from another.
 */
package com.garveria.jsz.safedoctor.entity;

public class FollowUpDoseBean {


    /**
     * creatorUserId : string
     * followTime : string
     * followType : string
     * followUpDate : string
     * followUpTime : string
     * followUpType : string
     * hospitalName : string
     * institutionCode : string
     * institutionName : string
     * institutionType : string
     * isManager : string
     * recId : string
     * time : string
     * type : string
     * upTime : string
     */

    private String creatorUserId;
    /**
     * The time-like fields (followTime, followUpDate, followUpTime, time, upTime) have no link
     * between them. Setting one leaves the rest unchanged, so callers must decide which one to
     * read and keep them consistent themselves.
     */
    private String followTime;
    /**
     * Likewise, followType, followUpType and type are separate strings, and none is derived from
     * another.
     */
    private String followType;
    private String followUpDate;
    private String followUpTime;
    private String followUpType;
    /**
     * hospitalName and institutionName are both kept. Nothing here copies one into the other when
     * only one is set.
     */
    private String hospitalName;
    private String institutionCode;
    private String institutionName;
    private String institutionType;
    /**
     * isManager is text, not a boolean, so any test on it depends on the exact stored string.
     */
    private String isManager;
    private String recId;
    private String time;
    private String type;
    private String upTime;

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public String getFollowTime() {
        return followTime;
    }

    public String getFollowType() {
        return followType;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getRecId() {
        return recId;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }
}
