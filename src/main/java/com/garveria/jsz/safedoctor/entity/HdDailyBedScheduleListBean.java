/*
 * Represents one entry in a schedule list shown by a multi-type adapter, with patient name, sex,
 * age, ward, session, user name, a record id and two state pairs, state with stateName and
 * hdpstate with hdpstateName. Unlike the bed schedule entry, every field here, age and state
 * included, is a String, so values arrive as text and may be null. It can be written with Java
 * serialization, which works because each field is a String.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HdDailyBedScheduleListBean implements MultiItemEntity, Serializable {
    private String age;
    private String hdpstate;
    private String hdpstateName;
    private String patientName;
    /**
     * The record id is the only identifier field, but equals is not overridden, so two entries
     * with the same id still compare unequal by reference.
     */
    private String recId;
    private String sessionName;
    private String sexName;
    private String state;
    private String stateName;
    private String userName;
    private String wardName;

    @Override
    public int getItemType() {
        // A constant 1, so every entry of this class is given the same layout by the multi-type
        // adapter; changing it changes which registered layout is used.
        return 1;
    }

    public String getAge() {
        return age;
    }

    public String getHdpstate() {
        return hdpstate;
    }

    public String getHdpstateName() {
        return hdpstateName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRecId() {
        return recId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSexName() {
        return sexName;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getUserName() {
        return userName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHdpstate(String hdpstate) {
        this.hdpstate = hdpstate;
    }

    public void setHdpstateName(String hdpstateName) {
        this.hdpstateName = hdpstateName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
