/*
 * Stores one test-result row as three long ids and four String fields, with plain accessors and no
 * logic.
 */
package com.garveria.jsz.safedoctor.entity;

public class InspectionRecBean {

    /**
     * The long ids default to 0, not null, so an id that was never set reads back as 0 and cannot
     * be told apart from a real id of 0.
     */
    private long followUpRecId;
    /**
     * labTestItemId is a long here but a String in InspectionProjectBean and LabTestItem.DataBean.
     * Moving a value between them needs an explicit conversion such as Long.parseLong, which
     * throws on non-numeric text.
     */
    private long labTestItemId;
    private String name;
    private String referenceValues;
    private long resultId;
    private String testResult;
    private String unit;

    public long getFollowUpRecId() {
        return followUpRecId;
    }

    public long getLabTestItemId() {
        return labTestItemId;
    }

    public String getName() {
        return name;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public long getResultId() {
        return resultId;
    }

    public String getTestResult() {
        return testResult;
    }

    public String getUnit() {
        return unit;
    }

    public void setFollowUpRecId(long followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public void setLabTestItemId(long labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
