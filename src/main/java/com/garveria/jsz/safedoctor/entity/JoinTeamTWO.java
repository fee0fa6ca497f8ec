/*
 * Describes one team membership entry: nine String fields about the team, institution, role and
 * user, plus a list of ServiceBean entries, each with its own selection flag. The outer object and
 * its services are linked only by holding the list, and nothing here keeps their teamId values in
 * step.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class JoinTeamTWO {

    /**
     * All nine scalar fields are Strings, state and roleCode included, so no allowed values are
     * enforced and each field is null until set.
     */
    private String institutionCode;
    private String institutionName;
    private String name;
    private String ordinal;
    private String recId;
    private String roleCode;
    private String state;
    private String teamId;
    private String userId;
    /**
     * setService stores the caller's list itself, and getService returns that same list. Adding to
     * it or clearing it from either side changes what this object holds.
     */
    private List<ServiceBean> service;

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getRecId() {
        return recId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public String getState() {
        return state;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One service offered under a team. isSelected is a plain boolean, so it starts false, and
     * setSelected writes only this flag without touching the parent entry.
     */
    public static class ServiceBean {

        private String detailId;
        private String name;
        private String serviceCode;
        /**
         * This teamId is independent of the enclosing JoinTeamTWO's teamId; if the two should
         * match, the code that fills the beans has to set both.
         */
        private String teamId;
        private boolean isSelected;

        public String getDetailId() {
            return detailId;
        }

        public String getName() {
            return name;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getTeamId() {
            return teamId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }
    }
}
