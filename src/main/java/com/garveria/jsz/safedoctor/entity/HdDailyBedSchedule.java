/*
 * Carries one patient's bed schedule entry: bed number, ward and ward type, blood access, patient
 * id and name, sex, age, the schedule date and a state held both as a number and as a display
 * name. There is no behavior beyond getters and setters, so any reading or formatting of these
 * values is left to callers. The schedule date is an unparsed String, so ordering entries by date
 * needs it parsed, or a fixed-width format, first.
 */
package com.garveria.jsz.safedoctor.entity;

public class HdDailyBedSchedule {
    /**
     * A primitive int, so an entry whose age was never set reads as 0 rather than null, and 0
     * cannot be told apart from a real zero.
     */
    private int age;
    private String bedNumber;
    private String bloodAccess;
    private String iceName;
    private String patientId;
    private String patientName;
    private String scheduleDate;
    private String sexName;
    /**
     * The numeric state and stateName are set independently and nothing here keeps them
     * consistent, so a caller changing one must update the other itself.
     */
    private int state;
    private String stateName;
    private String wardName;
    private String wardTypeName;

    public int getAge() {
        return age;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public String getBloodAccess() {
        return bloodAccess;
    }

    public String getIceName() {
        return iceName;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getSexName() {
        return sexName;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getWardName() {
        return wardName;
    }

    public String getWardTypeName() {
        return wardTypeName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public void setBloodAccess(String bloodAccess) {
        this.bloodAccess = bloodAccess;
    }

    public void setIceName(String iceName) {
        this.iceName = iceName;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public void setWardTypeName(String wardTypeName) {
        this.wardTypeName = wardTypeName;
    }
}
