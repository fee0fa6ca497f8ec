/*
 * Carries two record identifiers and two timestamps as String fields through plain getters and
 * setters with no checks, so each field is null until set and keeps whatever text format it is
 * given.
 */
package com.garveria.jsz.safedoctor.entity;

public class ModifyHdMonitoringBean {

    /**
     * createDateTime : 2018-07-11 16:59:58
     * dialysisRecId
     * recId
     * recordDateTime : 2018-07-09 14:00
     */

    private String createDateTime;
    /**
     * The two identifiers are stored independently; nothing here ties dialysisRecId to recId.
     */
    private String dialysisRecId;
    private String recId;
    private String recordDateTime;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getDialysisRecId() {
        return dialysisRecId;
    }

    public String getRecId() {
        return recId;
    }

    public String getRecordDateTime() {
        return recordDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDialysisRecId(String dialysisRecId) {
        this.dialysisRecId = dialysisRecId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRecordDateTime(String recordDateTime) {
        this.recordDateTime = recordDateTime;
    }
}
