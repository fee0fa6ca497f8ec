/*
 * Holds one lab test item (name, id, reference values, unit and result) plus catalog attributes,
 * all as strings, along with a show-more toggle and its label. Three constructors fill different
 * subsets: nothing, the four display fields of a result, or only the toggle pair. An instance may
 * therefore stand either for a test row or for a toggle row.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 腹膜透析检验信息
 */
public class PDInspectionBean{

    //检验实体
    private String name;
    private String labTestItemId;
    private String referenceValues;
    private String unit;
    private String testResult;


    /**
     * These catalog fields, including enabled and flag, are strings rather than booleans or
     * numbers, so ordering by ordinal needs it parsed first.
     */
    private String commonUse;
    private String enName;
    private String enabled;
    private String flag;
    private String ordinal;
    private String selectionValues;
    private String valueType;

    //是否显示更多
    private boolean stateShow;
    /**
     * Label that goes with the stateShow toggle; only the two-argument constructor and
     * setStateShowName set it.
     */
    private String stateShowName;
    public String getCommonUse() {
        return commonUse;
    }

    public String getEnName() {
        return enName;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getFlag() {
        return flag;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public String getSelectionValues() {
        return selectionValues;
    }

    public String getStateShowName() {
        return stateShowName;
    }

    public String getTestResult() {
        return testResult;
    }

    public String getUnit() {
        return unit;
    }

    public String getValueType() {
        return valueType;
    }

    public boolean isStateShow() {
        return stateShow;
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
     * Leaves every string null and stateShow false for the setters to fill.
     */
    public PDInspectionBean() {
    }

    /**
     * The arguments run referenceValues, name, unit, testResult, which is not the field order;
     * because all four are strings, swapping two of them still compiles. The catalog fields and
     * the toggle stay null and false.
     */
    public PDInspectionBean(String referenceValues, String name, String unit, String testResult) {
        this.referenceValues = referenceValues;
        this.name = name;
        this.unit = unit;
        this.testResult = testResult;
    }

    /**
     * Builds a toggle-only entry; name, testResult and every other string stay null.
     */
    public PDInspectionBean(boolean stateShow, String stateShowName) {
        this.stateShow = stateShow;
        this.stateShowName = stateShowName;
    }
}
