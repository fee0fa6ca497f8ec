/*
 * Holds one inspection entry as seven String fields. Because it implements Serializable and every
 * field is a String, a whole instance can go through Java serialization.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and copies serialized before the change will no
 * longer read back.
 */
public class Inspect  implements Serializable{
    private String categoryCode;
    /**
     * checkDate is raw text, not a parsed date.
     */
    private String checkDate;
    private String hospitalName;
    private String imageUri;
    private String name;
    private String objectiveDataRecId;
    private String type;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public String getObjectiveDataRecId() {
        return objectiveDataRecId;
    }

    public String getType() {
        return type;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectiveDataRecId(String objectiveDataRecId) {
        this.objectiveDataRecId = objectiveDataRecId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
