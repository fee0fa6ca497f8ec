/*
 * Holds one patient application entry as nineteen String fields named as in NewJoinPatient, but
 * without a list item type and with no logic beyond accessors and two constructors. Values are raw
 * text with no validation or conversion. Fields not passed to the 11-argument constructor stay
 * null until they are set.
 */
package com.garveria.jsz.safedoctor.entity;

public class NewPatient {

    private String applicationId;//申请ID
    private String patientId;//患者ID
    private String patientName;//患者名字
    private String sexCode;//性别代码
    private String sexName;//性别名字
    private String dateOfBirth;//出生日期
    /**
     * teamId is not a constructor parameter, so it stays null on instances built with the
     * 11-argument constructor.
     */
    private String teamId;//团队id
    private String cityCode;//城市code
    private String cityName;//所在地
    /**
     * Nothing here keeps way and applyWay consistent with each other; each is set on its own.
     */
    private String way;//申请方式(文字描述)
    private String words;//申请方式备注
    /**
     * 申请时间 applyTime  申请状态 status
     * 患者ID patientUserId
     * age  申请团队名字 teamName
     * 申请方式代码 applyWay 申请的省份 provinceName
     */
    private String applyTime;
    private String status;
    private String patientUserId;
    private String portraitUri;
    /**
     * age has no derivation from dateOfBirth, so both must be set for both to be present.
     */
    private String age;
    private String teamName;
    private String applyWay;
    private String provinceName;

    /**
     * Getters return the stored reference, which is null for any field that was never set.
     */
    public String getAge() {
        return age;
    }

    public String getApplicationId() {
        return applicationId;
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

    /**
     * Setters store the argument unchanged, with no trimming or null check.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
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
     * Declaring the 11-argument constructor removes Java's implicit no-argument one, so this
     * restores it and leaves every field null.
     */
    public NewPatient() {
    }

    /**
     * Takes the same eleven parameters in the same order as the NewJoinPatient constructor; age,
     * applyTime, applyWay, provinceName, teamId, teamName, way and words stay null.
     */
    public NewPatient(String applicationId, String patientId, String patientName, String sexCode, String sexName, String dateOfBirth, String cityCode, String cityName, String status, String patientUserId, String portraitUri) {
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
