/*
 * Describes one team option with its id, name, service code and detail id, plus a selection flag
 * that starts false. The ids are plain strings, and the class does not check that the service code
 * and detail id belong to the team.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A team a patient can join.
 */
public class TeamlistBean implements Serializable {
    private String teamId;
    private String teamName;
    private String serviceCode;
    private String detailId;
    private boolean selected;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
