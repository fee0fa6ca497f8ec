/*
 * Holds one timed monitoring record as eleven String fields, each with a plain getter and setter
 * and no validation, conversion or derived values. Readings that look numeric, such as pulse, the
 * two blood pressures and ultrafiltration, stay text, so any arithmetic or comparison needs
 * parsing by the caller, and a field never set reads back as null.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * Each field keeps the exact spelling of a key in the comment below, so renaming a field breaks
 * that pairing unless both of its accessors are renamed to match.
 */
public class MidBean {

    /**
     * arteryPressure : javabean.model.PrefixFilterHssp@7064742a
     * bloodFlowVolume :  javabean.model.StringHssp@b1b6a6dd
     * conduction : javabean.model.StringHssp@542db9a2
     * diastolicBloodPressure : 220
     * illnessAndTreatment : javabean.model.StringHssp@7af5de39
     * pulse : 80
     * recordDateTime : 2018-07-02 20:42:00.0
     * recordTime : 2018-07-02 20:35:00
     * systolicBloodPressure : 120
     * ultrafiltration : 0
     * veinPressure : javabean.model.StringHssp@72947405
     */

    private String arteryPressure;
    private String bloodFlowVolume;
    private String conduction;
    /**
     * Diastolic and systolic values are separate text fields, and comparing them as strings orders
     * by characters, so "80" sorts after "120" unless both are parsed to numbers first.
     */
    private String diastolicBloodPressure;
    private String illnessAndTreatment;
    private String pulse;
    /**
     * recordDateTime and recordTime are independent strings; nothing here keeps them consistent
     * with each other, and each keeps whatever format it was given.
     */
    private String recordDateTime;
    private String recordTime;
    private String systolicBloodPressure;
    /**
     * A zero reading arrives as the non-null text "0", so a caller testing whether ultrafiltration
     * is absent must look at the content and not only at null.
     */
    private String ultrafiltration;
    private String veinPressure;

    public String getArteryPressure() {
        return arteryPressure;
    }

    public String getBloodFlowVolume() {
        return bloodFlowVolume;
    }

    public String getConduction() {
        return conduction;
    }

    public String getDiastolicBloodPressure() {
        return diastolicBloodPressure;
    }

    public String getIllnessAndTreatment() {
        return illnessAndTreatment;
    }

    public String getPulse() {
        return pulse;
    }

    public String getRecordDateTime() {
        return recordDateTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getSystolicBloodPressure() {
        return systolicBloodPressure;
    }

    public String getUltrafiltration() {
        return ultrafiltration;
    }

    public String getVeinPressure() {
        return veinPressure;
    }

    /**
     * Setters store the reference as given, with no trimming or null check, so passing null clears
     * the value.
     */
    public void setArteryPressure(String arteryPressure) {
        this.arteryPressure = arteryPressure;
    }

    public void setBloodFlowVolume(String bloodFlowVolume) {
        this.bloodFlowVolume = bloodFlowVolume;
    }

    public void setConduction(String conduction) {
        this.conduction = conduction;
    }

    public void setDiastolicBloodPressure(String diastolicBloodPressure) {
        this.diastolicBloodPressure = diastolicBloodPressure;
    }

    public void setIllnessAndTreatment(String illnessAndTreatment) {
        this.illnessAndTreatment = illnessAndTreatment;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setRecordDateTime(String recordDateTime) {
        this.recordDateTime = recordDateTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSystolicBloodPressure(String systolicBloodPressure) {
        this.systolicBloodPressure = systolicBloodPressure;
    }

    public void setUltrafiltration(String ultrafiltration) {
        this.ultrafiltration = ultrafiltration;
    }

    public void setVeinPressure(String veinPressure) {
        this.veinPressure = veinPressure;
    }
}
