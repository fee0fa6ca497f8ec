/*
 * Has the same shape as InspectionRecBean, but uses examinationItemId and examinationResult where
 * that class has labTestItemId and testResult. It holds three long ids and four String fields,
 * with no logic.
 */
package com.garveria.jsz.safedoctor.entity;

public class InspectionRecLabBean {

    /**
     * Each long id defaults to 0, so an id that was never set reads back as 0 rather than null.
     */
    private long examinationItemId;
    private String examinationResult;
    private long followUpRecId;
    private String name;
    /**
     * referenceValues and unit are kept as text alongside the result; nothing here checks the
     * result against the reference values.
     */
    private String referenceValues;
    private long resultId;
    private String unit;

    public long getExaminationItemId() {
        return examinationItemId;
    }

    public String getExaminationResult() {
        return examinationResult;
    }

    public long getFollowUpRecId() {
        return followUpRecId;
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

    public String getUnit() {
        return unit;
    }

    public void setExaminationItemId(long examinationItemId) {
        this.examinationItemId = examinationItemId;
    }

    public void setExaminationResult(String examinationResult) {
        this.examinationResult = examinationResult;
    }

    public void setFollowUpRecId(long followUpRecId) {
        this.followUpRecId = followUpRecId;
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

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
