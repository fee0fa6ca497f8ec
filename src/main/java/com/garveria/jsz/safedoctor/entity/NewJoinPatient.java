/*
 * Holds one patient application entry as nineteen String fields with getters and setters, and
 * reports item type 1 to the adapter library's multi-type lists. The 11-argument constructor fills
 * the identifier, name, sex, birth date, city, status and portrait fields and leaves the other
 * eight null. NewJoinPatientTeam rows report type 0 and keep instances of this class as their
 * children, so the two classes together make up a team-to-patient expandable list.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implementing MultiItemEntity lets a multi-type adapter call getItemType to choose the row layout
 * for this object.
 */
public class NewJoinPatient  implements MultiItemEntity{

    /**
     * age is stored as text separately from dateOfBirth, and nothing here derives one from the
     * other or checks them against each other.
     */
    private String age;
    private String applicationId;
    /**
     * applyTime gets a value only through its setter; the constructor leaves it null.
     */
    private String applyTime;
    /**
     * applyWay and way are separate fields, as are provinceName and cityName, and none is derived
     * from another.
     */
    private String applyWay;
    private String cityCode;
    private String cityName;
    private String dateOfBirth;
    private String patientId;
    private String patientName;
    private String provinceName;
    private String sexCode;
    private String sexName;
    private String status;
    /**
     * teamId and teamName are not constructor parameters, so an instance built with the full
     * constructor reports no team until these setters are called.
     */
    private String teamId;
    private String teamName;
    private String way;
    private String words;
    private String patientUserId;
    private String portraitUri;

    public String getAge() {
        return age;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyWay() {
        return applyWay;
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

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getSexName() {
        return sexName;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getWay() {
        return way;
    }

    public String getWords() {
        return words;
    }
    public void setAge(String age) {
        this.age = age;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyWay(String applyWay) {
        this.applyWay = applyWay;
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

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public void setWords(String words) {
        this.words = words;
    }


    /**
     * The constant 1 must stay different from the 0 returned by NewJoinPatientTeam; if the two
     * matched, an adapter keyed on item type would treat patient rows and team rows as the same
     * kind.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Declaring the 11-argument constructor removes Java's implicit no-argument one, so this
     * restores it with every field null.
     */
    public NewJoinPatient() {
    }

    /**
     * Each parameter goes to the same-named field without checks; age, applyTime, applyWay,
     * provinceName, teamId, teamName, way and words stay null.
     */
    public NewJoinPatient(String applicationId, String patientId, String patientName, String sexCode, String sexName, String dateOfBirth, String cityCode, String cityName, String status, String patientUserId, String portraitUri) {
        this.applicationId = applicationId;
        this.patientId = patientId;
        this.patientName = patientName;
        this.sexCode = sexCode;
        this.sexName = sexName;
        this.dateOfBirth = dateOfBirth;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.status = status;
        this.patientUserId = patientUserId;
        this.portraitUri = portraitUri;
    }
}
