/*
 * Holds the full detail of one blood access operation record. It includes the descriptive text
 * fields of the operation, who created and last modified it, and three lists: images, exam images
 * and PreoperativeExamination entries. Only the implicit no-argument constructor exists and each
 * field has a plain getter and setter, so every field starts null and nothing is validated or
 * derived. The fields operationRecId, patientId, teamId, institutionCode, creatorId and
 * createDateTime share their names with fields of BloodAccessRecord.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class BloodAccessRecordDetail {
    /**
     * Each of these is an independent String. Nothing in this class keeps anastomoticVesselsOther
     * consistent with anastomoticVessels, so code that sets one decides about the other itself.
     */
    private String anastomosisMethod;
    private String anastomoticVessels;
    private String anastomoticVesselsOther;
    private String createDateTime;
    private String creatorId;
    /**
     * The three list fields stay null until their setters run. A detail built without them returns
     * null, not an empty list, from getExamImages, getExaminationList and getImages.
     */
    private List<String> examImages;
    private List<PreoperativeExamination> examinationList;
    /**
     * Kept as text, so any numeric check or unit conversion must parse it elsewhere and handle
     * null or malformed values.
     */
    private String highPressureSacculeDiameter;
    private List<String> images;
    private String institutionCode;
    /**
     * No method updates modifierId or modifyDateTime when other fields change, so the caller must
     * set them explicitly.
     */
    private String modifierId;
    private String modifyDateTime;
    private String operationInstruction;
    private String operationMaterial;
    private String operationMethod;
    private String operationPosition;
    private String operationRecId;
    private String operationType;
    private String operatorName;
    private String patientId;
    private String teamId;
    private String vascularShape;

    public String getAnastomosisMethod() {
        return this.anastomosisMethod;
    }

    public String getAnastomoticVessels() {
        return this.anastomoticVessels;
    }

    public String getAnastomoticVesselsOther() {
        return this.anastomoticVesselsOther;
    }

    public String getCreateDateTime() {
        return this.createDateTime;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    /**
     * Returns the stored reference itself, not a copy, so a caller that adds to the returned list
     * also changes this object's content. The same holds for getExaminationList and getImages.
     */
    public List<String> getExamImages() {
        return this.examImages;
    }

    public List<PreoperativeExamination> getExaminationList() {
        return this.examinationList;
    }

    public String getHighPressureSacculeDiameter() {
        return this.highPressureSacculeDiameter;
    }

    public List<String> getImages() {
        return this.images;
    }

    public String getInstitutionCode() {
        return this.institutionCode;
    }

    public String getModifierId() {
        return this.modifierId;
    }

    public String getModifyDateTime() {
        return this.modifyDateTime;
    }

    public String getOperationInstruction() {
        return this.operationInstruction;
    }

    public String getOperationMaterial() {
        return this.operationMaterial;
    }

    public String getOperationMethod() {
        return this.operationMethod;
    }

    public String getOperationPosition() {
        return this.operationPosition;
    }

    public String getOperationRecId() {
        return this.operationRecId;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public String getVascularShape() {
        return this.vascularShape;
    }

    public void setAnastomosisMethod(String anastomosisMethod) {
        this.anastomosisMethod = anastomosisMethod;
    }

    public void setAnastomoticVessels(String anastomoticVessels) {
        this.anastomoticVessels = anastomoticVessels;
    }

    public void setAnastomoticVesselsOther(String anastomoticVesselsOther) {
        this.anastomoticVesselsOther = anastomoticVesselsOther;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list are seen
     * through getExamImages. Passing null puts the field back to its unset state.
     */
    public void setExamImages(List<String> examImages) {
        this.examImages = examImages;
    }

    public void setExaminationList(List<PreoperativeExamination> examinationList) {
        this.examinationList = examinationList;
    }

    public void setHighPressureSacculeDiameter(String highPressureSacculeDiameter) {
        this.highPressureSacculeDiameter = highPressureSacculeDiameter;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public void setOperationInstruction(String operationInstruction) {
        this.operationInstruction = operationInstruction;
    }

    public void setOperationMaterial(String operationMaterial) {
        this.operationMaterial = operationMaterial;
    }

    public void setOperationMethod(String operationMethod) {
        this.operationMethod = operationMethod;
    }

    public void setOperationPosition(String operationPosition) {
        this.operationPosition = operationPosition;
    }

    public void setOperationRecId(String operationRecId) {
        this.operationRecId = operationRecId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setVascularShape(String vascularShape) {
        this.vascularShape = vascularShape;
    }
}
