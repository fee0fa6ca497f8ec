/*
 * A mutable data holder with text fields for identity, age, birth date, description and portrait,
 * a raw JSON array of tags, and a list of TeamBean entries. Each TeamBean in turn holds a list of
 * ServiceBean entries. The three classes form a tree that is read top-down, from this bean to its
 * teams and then to their services. Every level has plain getters and setters with no copying or
 * checks.
 */
package com.garveria.jsz.safedoctor.entity;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class SearchPatientBean {

    /**
     * age and dateOfBirth are stored separately as text; nothing here computes one from the other.
     */
    private String age;
    private String dateOfBirth;
    private String description;
    private String name;
    private String patientId;
    private String pcName;
    private String portraitUri;
    /**
     * This serviceCode is separate from the serviceCode on each ServiceBean; nothing here keeps
     * them equal.
     */
    private String serviceCode;
    private String sexName;
    /**
     * Stored as a JSONArray and returned unchanged by getTag.
     */
    private JSONArray tag;
    /**
     * Has no initializer, so getTeam returns null on a new bean until setTeam runs. A caller
     * iterating it must check for null first.
     */
    private List<TeamBean> team;
    private String patientUserId;

    public String getAge() {
        return age;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getPcName() {
        return pcName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSexName() {
        return sexName;
    }

    public JSONArray getTag() {
        return tag;
    }

    /**
     * Returns the stored list itself, so changes through the result alter this bean's teams.
     */
    public List<TeamBean> getTeam() {
        return team;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public void setPcName(String pcName) {
        this.pcName = pcName;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setTag(JSONArray tag) {
        this.tag = tag;
    }

    public void setTeam(List<TeamBean> team) {
        this.team = team;
    }

    /**
     * Static nested class, so it can be created without a SearchPatientBean instance. Its service
     * list is also null until setService is called.
     */
    public static class TeamBean {

        private String name;
        private String teamId;
        private String teamImageUri;
        private List<ServiceBean> service;

        public String getName() {
            return name;
        }

        public List<ServiceBean> getService() {
            return service;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamImageUri() {
            return teamImageUri;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setService(List<ServiceBean> service) {
            this.service = service;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTeamImageUri(String teamImageUri) {
            this.teamImageUri = teamImageUri;
        }

        /**
         * Static and nested two levels deep, so outside code refers to it as
         * SearchPatientBean.TeamBean.ServiceBean. Its three fields are plain text.
         */
        public static class ServiceBean {

            private String detailId;
            private String name;
            private String serviceCode;

            public String getDetailId() {
                return detailId;
            }

            public String getName() {
                return name;
            }

            public String getServiceCode() {
                return serviceCode;
            }

            public void setDetailId(String detailId) {
                this.detailId = detailId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setServiceCode(String serviceCode) {
                this.serviceCode = serviceCode;
            }
        }
    }
}
