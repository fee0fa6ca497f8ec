/*
 * Represents one lab test item with its ids, names, unit, reference values, selection values,
 * result, and a display-state flag with a label. Every field is a String except the boolean
 * stateShow. Three constructors fill different subsets: one sets reference values, name, unit and
 * result; one sets only the state flag and its label; and the no-argument one leaves everything at
 * its default. The setters cover the rest.
 */
package com.garveria.jsz.safedoctor.entity;

public class BloodInspectionBean {
    private String commonUse;
    private String enName;
    private String enabled;
    private String flag;
    private String labTestItemId;
    private String name;
    /**
     * ordinal is a String, so sorting items by it compares text, and "10" sorts before "9" unless
     * the caller parses it first.
     */
    private String ordinal;
    private String referenceValues;
    private String selectionValues;
    /**
     * Explicitly false, which matches the default for the four-argument and no-argument
     * constructors. Only the two-argument constructor or setStateShow can change it.
     */
    private boolean stateShow = false;
    private String stateShowName;
    private String testResult;
    private String unit;
    private String valueType;

    /**
     * The parameter order is referenceValues, name, unit, testResult, which differs from the field
     * order. All four are Strings, so swapped arguments compile without error and show up only as
     * wrong values at run time.
     */
    public BloodInspectionBean(String referenceValues, String name, String unit, String testResult) {
        this.referenceValues = referenceValues;
        this.name = name;
        this.unit = unit;
        this.testResult = testResult;
    }

    public String getCommonUse() {
        return this.commonUse;
    }

    public String getEnName() {
        return this.enName;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getLabTestItemId() {
        return this.labTestItemId;
    }

    public String getName() {
        return this.name;
    }

    public String getOrdinal() {
        return this.ordinal;
    }

    public String getReferenceValues() {
        return this.referenceValues;
    }

    public String getSelectionValues() {
        return this.selectionValues;
    }

    public String getStateShowName() {
        return this.stateShowName;
    }

    public String getTestResult() {
        return this.testResult;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getValueType() {
        return this.valueType;
    }

    public boolean isStateShow() {
        return this.stateShow;
    }

    public void setCommonUse(String commonUse) {
        this.commonUse = commonUse;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public void setSelectionValues(String selectionValues) {
        this.selectionValues = selectionValues;
    }

    public void setStateShow(boolean stateShow) {
        this.stateShow = stateShow;
    }

    public void setStateShowName(String stateShowName) {
        this.stateShowName = stateShowName;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * Sets only the flag and its label and leaves name, testResult and every other String null, so
     * code that reads such an object must allow for null in those fields.
     */
    public BloodInspectionBean(boolean stateShow, String stateShowName) {
        this.stateShow = stateShow;
        this.stateShowName = stateShowName;
    }

    public BloodInspectionBean() {
    }
}
