/*
 * Carries the identifiers of one blood access operation record: the operation record id, patient,
 * team, institution and creator, plus the operation date and creation time. All seven fields are
 * Strings that default to null, and the dates are held as unparsed text. Only the implicit
 * no-argument constructor exists, so instances are filled through the setters.
 */
package com.garveria.jsz.safedoctor.entity;

public class BloodAccessRecord {
    /**
     * The times are plain strings, so ordering or comparing records by date depends on the text
     * format the caller supplies.
     */
    private String createDateTime;
    private String creatorId;
    private String institutionCode;
    private String operationDate;
    private String operationRecId;
    private String patientId;
    private String teamId;

    public String getCreateDateTime() {
        return this.createDateTime;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public String getInstitutionCode() {
        return this.institutionCode;
    }

    public String getOperationDate() {
        return this.operationDate;
    }

    public String getOperationRecId() {
        return this.operationRecId;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public void setOperationRecId(String operationRecId) {
        this.operationRecId = operationRecId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
