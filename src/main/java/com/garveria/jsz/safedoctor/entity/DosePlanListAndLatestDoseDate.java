/*
 * Holds one medication plan entry together with its latest dose date, as nineteen text fields with
 * plain getters and setters. Several values come as code/name pairs (direction, dosage unit,
 * frequency, usage) whose two halves are set separately and never checked against each other.
 * Amounts and counts such as dosage, doseCountPerDay and doseInterval stay strings, so arithmetic
 * on them means parsing first. Every field begins as null.
 */
package com.garveria.jsz.safedoctor.entity;

public class DosePlanListAndLatestDoseDate {

    /**
     * Held as a single string; how one or several week days are encoded is left to the code that
     * sets and reads it.
     */
    private String weekDay;
    private String dosageUnitCode;
    private String medicineTradeId;
    private String tradeName;
    private String directionName;
    private String frequencyCode;
    /**
     * doseCountPerDay and doseInterval are independent strings; nothing here derives one from the
     * other or rejects zero, negative or empty values.
     */
    private String doseCountPerDay;
    private String usageName;
    private String imageUri;
    /**
     * dosage holds only the amount, and its unit lives in dosageUnitCode and dosageUnitName, so a
     * full dose reading combines the three.
     */
    private String dosage;
    private String state;
    private String dosageUnitName;
    private String frequencyName;
    private String spec;
    private String doseInterval;
    private String directionCode;
    /**
     * Stored beside the plan fields but not derived from them; it changes only through
     * setLatestDoseDate.
     */
    private String latestDoseDate;
    private String usageCode;
    /**
     * planId and medicineTradeId are separate identifiers with separate setters.
     */
    private String planId;

    public String getDirectionCode() {
        return directionCode;
    }

    public String getDirectionName() {
        return directionName;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public String getDosageUnitName() {
        return dosageUnitName;
    }

    public String getDoseCountPerDay() {
        return doseCountPerDay;
    }

    public String getDoseInterval() {
        return doseInterval;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getLatestDoseDate() {
        return latestDoseDate;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSpec() {
        return spec;
    }

    public String getState() {
        return state;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public String getUsageName() {
        return usageName;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public void setDosageUnitName(String dosageUnitName) {
        this.dosageUnitName = dosageUnitName;
    }

    public void setDoseCountPerDay(String doseCountPerDay) {
        this.doseCountPerDay = doseCountPerDay;
    }

    public void setDoseInterval(String doseInterval) {
        this.doseInterval = doseInterval;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setLatestDoseDate(String latestDoseDate) {
        this.latestDoseDate = latestDoseDate;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
