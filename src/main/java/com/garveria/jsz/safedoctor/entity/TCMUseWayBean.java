/*
 * Groups a template's name, usage method and frequency with its medicine lines. The detail list
 * holds TCMBean entries, and since ArrayList and TCMBean are both serializable, the whole template
 * can be serialized in one piece.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A TCM template with its usage and medicines.
 */
public class TCMUseWayBean implements Serializable {
    private String templateId;
    private String prescriptionName;
    private String methodName;
    private String frequencyName;
    /**
     * Null until set; the getter returns the same list, so adding or removing entries through it
     * edits this template.
     */
    private ArrayList<TCMBean> detail;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public void setPrescriptionName(String prescriptionName) {
        this.prescriptionName = prescriptionName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public ArrayList<TCMBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<TCMBean> detail) {
        this.detail = detail;
    }
}
