/*
 * Pairs a tag name with its patient count; the count is an int here, so it reads 0 until
 * setPatientCount is called.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 注释(群管理,所有标签以及患者数量)
 */

public class AllTagAndPatientCount {
    private int patientCount;// 	患者数量
    private String tagName;// 	标签名称

    public int getPatientCount() {
        return patientCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
