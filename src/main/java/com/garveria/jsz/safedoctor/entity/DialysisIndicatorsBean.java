/*
 * Holds one record of measurements and metadata as nine text fields with plain accessors. No value
 * is parsed or range-checked, so readings such as weight, height or heart rate can hold any
 * string, including null or empty.
 */
package com.garveria.jsz.safedoctor.entity;

public class DialysisIndicatorsBean {

    private String weight;
    /**
     * Kept as one string, so any split into separate numbers is done by whoever reads it.
     */
    private String bloodPressure;
    private String recId;
    /**
     * itemCodes and itemValues are separate strings with separate setters; nothing here keeps them
     * the same length or in step, so a reader pairing them must check that itself.
     */
    private String itemCodes;
    private String createDateTime;
    private String heartRate;
    private String itemValues;
    private String height;
    private String followUpDate;

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeight() {
        return height;
    }

    public String getItemCodes() {
        return itemCodes;
    }

    public String getItemValues() {
        return itemValues;
    }

    public String getRecId() {
        return recId;
    }

    public String getWeight() {
        return weight;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setItemCodes(String itemCodes) {
        this.itemCodes = itemCodes;
    }

    public void setItemValues(String itemValues) {
        this.itemValues = itemValues;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
