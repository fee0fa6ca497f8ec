/*
 * Pairs an expert field code with its name as two settable strings and renders both through
 * toString.
 */
package com.garveria.jsz.safedoctor.entity;

public class ExpertField {


    /**
     * expertFieldCode : string
     * expertFieldName : string
     */

    private String expertFieldCode;
    private String expertFieldName;

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    /**
     * Builds, for example, ExpertField{expertFieldCode='01', expertFieldName='Cardiology'}. An
     * unset field appears as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "ExpertField{" +
                "expertFieldCode='" + expertFieldCode + '\'' +
                ", expertFieldName='" + expertFieldName + '\'' +
                '}';
    }
}
