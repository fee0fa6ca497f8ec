/*
 * Holds one test item with its name, unit, reference values, result and display state, plus
 * further descriptive fields. Three constructors fill different subsets. One sets only the display
 * state, one sets reference values, name, unit and result, and the no-argument one sets nothing
 * and leaves everything to the setters. Fields not set stay null, and stateShow stays false.
 */
package com.garveria.jsz.safedoctor.entity;

public class UrineInspectionBean {

    private String commonUse;
    private String enName;
    private String flag;
    private String ordinal;
    private String referenceValues;
    private String enabled;
    private String valueType;
    private String name;
    private String unit;
    private String labTestItemId;


    private String testResult;
    /**
     * 透明度，隐血（+-）
     */
    private String selectionValues;

    private String stateShowName;
    /**
     * A primitive boolean, so it reads false unless the first constructor or setStateShow sets it.
     */
    private boolean stateShow;

    /**
     * Fills only stateShow and stateShowName; name, unit, testResult and every other string stay
     * null, so a row built this way carries no item data.
     */
    public UrineInspectionBean(boolean stateShow, String stateShowName) {
        this.stateShowName = stateShowName;
        this.stateShow = stateShow;
    }

    /**
     * The parameter order is referenceValues, name, unit, testResult, all Strings, so swapped
     * arguments compile without error; passing the name first, for example, stores it as
     * referenceValues.
     */
    public UrineInspectionBean(String referenceValues,String name, String unit, String testResult) {
        this.referenceValues = referenceValues;
        this.name = name;
        this.unit = unit;
        this.testResult = testResult;
    }

    public boolean isStateShow() {
        return stateShow;
    }

    public String getStateShowName() {
        return stateShowName;
    }

    public void setStateShow(boolean stateShow) {
        this.stateShow = stateShow;
    }

    public void setStateShowName(String stateShowName) {
        this.stateShowName = stateShowName;
    }

    public String getSelectionValues() {
        return selectionValues;
    }

    public void setSelectionValues(String selectionValues) {
        this.selectionValues = selectionValues;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    /**
     * Needed because the two other constructors remove the implicit default; without it, new
     * UrineInspectionBean() would not compile.
     */
    public UrineInspectionBean() {
    }

    public String getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(String commonUse) {
        this.commonUse = commonUse;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

}
