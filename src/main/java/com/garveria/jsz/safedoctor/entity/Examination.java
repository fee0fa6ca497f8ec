/*
 * Holds the description of one lab test item as nine independent text fields, read and written
 * only through plain getters and setters with no checks, conversion or defaults.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives the stream
 * identifier from the class structure. Adding, removing or renaming a field therefore changes that
 * identifier for instances serialized earlier.
 */
public class Examination  implements Serializable {


    /**
     * categoryCode : string
     * commonUse : string
     * enName : string
     * labTestItemId : string
     * name : string
     * referenceValues : string
     * selectionValues : string
     * unit : string
     * valueType : string
     */

    private String categoryCode;
    private String commonUse;
    private String enName;
    private String labTestItemId;
    private String name;
    /**
     * referenceValues and selectionValues are each stored as a single string. Any splitting or
     * range parsing, and any use of valueType to choose between them, is up to the caller, because
     * nothing here reads one field to interpret another.
     */
    private String referenceValues;
    private String selectionValues;
    private String unit;
    private String valueType;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCommonUse() {
        return commonUse;
    }

    public String getEnName() {
        return enName;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public String getName() {
        return name;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public String getSelectionValues() {
        return selectionValues;
    }

    public String getUnit() {
        return unit;
    }

    public String getValueType() {
        return valueType;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCommonUse(String commonUse) {
        this.commonUse = commonUse;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public void setSelectionValues(String selectionValues) {
        this.selectionValues = selectionValues;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
