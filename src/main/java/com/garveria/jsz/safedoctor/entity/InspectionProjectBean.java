/*
 * Pairs a lab test item id with its examination result and a name, all held as Strings; the class
 * is Serializable.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class InspectionProjectBean implements Serializable {
    private String labTestItemId;
    private String examinationResult;
    private String name;
    /**
     * Leaves all three fields null, for code that fills the bean through setters.
     */
    public InspectionProjectBean(){}
    public String getExaminationResult() {
        return examinationResult;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public String getName() {
        return name;
    }

    public void setExaminationResult(String examinationResult) {
        this.examinationResult = examinationResult;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * All three arguments are Strings in the order id, result, name, so a call with two of them
     * swapped still compiles. For example, ("12", "normal", "X") makes getLabTestItemId() return
     * "12" and getName() return "X".
     */
    public InspectionProjectBean(String labTestItemId, String examinationResult,String name) {
        this.labTestItemId = labTestItemId;
        this.examinationResult = examinationResult;
        this.name=name;
    }

}
