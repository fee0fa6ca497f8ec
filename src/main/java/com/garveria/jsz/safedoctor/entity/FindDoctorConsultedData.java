/*
 * Carries the summary of one doctor as seven strings with plain accessors and no logic, so each
 * field is null until its setter runs and no format is checked.
 */
package com.garveria.jsz.safedoctor.entity;

public class FindDoctorConsultedData {


    /**
     * doctorName : string
     * doctorUserId : string
     * expertField : string
     * imageKey : string
     * institutionName : string
     * jobTitleName : string
     * portraitUri : string
     */

    private String doctorName;
    private String doctorUserId;
    /**
     * expertField is a single string here, not a list or an ExpertField object, so splitting
     * several fields out of it is left to the reader.
     */
    private String expertField;
    /**
     * imageKey and portraitUri are stored separately. Nothing here builds one from the other or
     * prefers one when both are set.
     */
    private String imageKey;
    private String institutionName;
    private String jobTitleName;
    private String portraitUri;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getExpertField() {
        return expertField;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
