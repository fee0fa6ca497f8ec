/*
 * Holds one group's listing data as ten independent Strings with matching accessors and no other
 * behaviour. The fields come in upper and lower pairs: upperImgUri with lowerImgUri,
 * longUpperImgUri with longLowerImgUri, and upperInstitutionCode with lowerInstitutionCode. Each
 * is set separately, so nothing keeps one side consistent with the other. teamId and groupId are
 * also independent, and no check here links a group to a team.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * No constructor is declared, so every field is null until set. groupState is a String rather than
 * an enum and holds whatever text it is given.
 */
public class GroupListBean {

    private String lowerImgUri;
    private String teamId;
    private String groupName;
    private String longUpperImgUri;
    private String groupId;
    private String groupState;
    private String longLowerImgUri;
    private String upperInstitutionCode;
    private String lowerInstitutionCode;
    private String upperImgUri;

    public String getLowerImgUri() {
        return lowerImgUri;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLongUpperImgUri() {
        return longUpperImgUri;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupState() {
        return groupState;
    }

    public String getLongLowerImgUri() {
        return longLowerImgUri;
    }

    public String getUpperInstitutionCode() {
        return upperInstitutionCode;
    }

    public String getLowerInstitutionCode() {
        return lowerInstitutionCode;
    }

    public String getUpperImgUri() {
        return upperImgUri;
    }

    public void setLowerImgUri(String lowerImgUri) {
        this.lowerImgUri = lowerImgUri;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLongUpperImgUri(String longUpperImgUri) {
        this.longUpperImgUri = longUpperImgUri;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupState(String groupState) {
        this.groupState = groupState;
    }

    public void setLongLowerImgUri(String longLowerImgUri) {
        this.longLowerImgUri = longLowerImgUri;
    }

    public void setUpperInstitutionCode(String upperInstitutionCode) {
        this.upperInstitutionCode = upperInstitutionCode;
    }

    public void setLowerInstitutionCode(String lowerInstitutionCode) {
        this.lowerInstitutionCode = lowerInstitutionCode;
    }

    public void setUpperImgUri(String upperImgUri) {
        this.upperImgUri = upperImgUri;
    }
}
