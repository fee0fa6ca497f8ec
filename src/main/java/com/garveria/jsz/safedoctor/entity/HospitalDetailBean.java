/*
 * Holds the detail data for a hospital: a DetailBean with a description, a description link and an
 * image link, and a list of DoctorlistBean entries, each with a birth date, expert field, job
 * title, name, portrait link and user id. Both nested classes are static, so they can be created
 * independently of the outer object. Every field in the nested classes is a String, and the outer
 * fields stay null until their setters are called.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class HospitalDetailBean {
    /**
     * detail : {"description":"","descriptionUri":"","imageUri":""}
     * doctorlist : [{"dateOfBirth":"","expertField":"测试","jobTitleName":"级-初级","name":"","portraitUri":"","userId":""}]
     */

    private DetailBean detail;
    /**
     * Null when no list was set; a missing list and an empty one are different cases, and callers
     * must check for null before iterating.
     */
    private List<DoctorlistBean> doctorlist;

    public DetailBean getDetail() {
        return detail;
    }

    public List<DoctorlistBean> getDoctorlist() {
        return doctorlist;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setDoctorlist(List<DoctorlistBean> doctorlist) {
        this.doctorlist = doctorlist;
    }

    public static class DetailBean {
        /**
         * description :
         * descriptionUri :
         * imageUri :
         */

        private String description;
        /**
         * description holds text directly while descriptionUri points to content elsewhere; both
         * can be present, and nothing here decides which one to show.
         */
        private String descriptionUri;
        private String imageUri;

        public String getDescription() {
            return description;
        }

        public String getDescriptionUri() {
            return descriptionUri;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDescriptionUri(String descriptionUri) {
            this.descriptionUri = descriptionUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }

    public static class DoctorlistBean {
        /**
         * dateOfBirth :
         * expertField : 测试
         * jobTitleName : 级-初级
         * name :
         * portraitUri :
         * userId :
         */

        private String dateOfBirth;
        /**
         * expertField is free text; nothing here limits it to a fixed set of values.
         */
        private String expertField;
        private String jobTitleName;
        private String name;
        private String portraitUri;
        /**
         * userId is the only id field on a doctor entry; equals is not overridden, so lookups such
         * as contains match by reference, not by userId.
         */
        private String userId;

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getExpertField() {
            return expertField;
        }

        public String getJobTitleName() {
            return jobTitleName;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setExpertField(String expertField) {
            this.expertField = expertField;
        }

        public void setJobTitleName(String jobTitleName) {
            this.jobTitleName = jobTitleName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
