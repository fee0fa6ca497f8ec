/*
 * Serializable pairing of one lab test item, by id and name, with the result text entered for it.
 * content starts null, and each setContent call simply replaces it.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A preoperative lab test item and its entered result.
 */
public class PreoperativeExamination implements Serializable {
    private String labTestItemId;
    private String labTestItemName;
    /**
     * Free text; no format or range is enforced for the result.
     */
    private String content;

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public String getLabTestItemName() {
        return labTestItemName;
    }

    public void setLabTestItemName(String labTestItemName) {
        this.labTestItemName = labTestItemName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
