/*
 * Describes the result of a version check: whether a newer build exists, its package id, name,
 * code, release time, feature text and whether updating is forced. Every flag and number is stored
 * as a String, including hasNewVersion, forceUpdate and versionCode, so comparing against the
 * installed version needs parsing outside this class. An instance can be built empty and filled
 * through the setters, or built with the eight-argument constructor.
 */
package com.garveria.jsz.safedoctor.entity;

public class VersionInfo {

    /**
     * processResult and hasNewVersion are free text here, and this class enforces no accepted
     * values for them.
     */
    private String processResult;
    private String hasNewVersion;
    private String packageId;
    private String name;
    private String versionCode;
    private String versionName;
    private String versionUpdateContent;
    private String versionTime;
    private String newFeautres;
    private String forceUpdate;

    public VersionInfo() {
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getHasNewVersion() {
        return hasNewVersion;
    }

    public String getName() {
        return name;
    }

    public String getNewFeautres() {
        return newFeautres;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getProcessResult() {
        return processResult;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public String getVersionUpdateContent() {
        return versionUpdateContent;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasNewVersion(String hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewFeautres(String newFeautres) {
        this.newFeautres = newFeautres;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }

    /**
     * Renders the fields in single-quoted form for logging, and null fields print as null.
     */
    @Override
    public String toString() {
        return "VersionInfo{" +
                "processResult='" + processResult + '\'' +
                ", hasNewVersion='" + hasNewVersion + '\'' +
                ", packageId='" + packageId + '\'' +
                ", name='" + name + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionTime='" + versionTime + '\'' +
                ", newFeautres='" + newFeautres + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                '}';
    }

    /**
     * Takes its values positionally in the order processResult, hasNewVersion, packageId, name,
     * versionCode, versionTime, newFeautres, forceUpdate. versionName and versionUpdateContent are
     * not parameters, so they stay null until their setters are called.
     */
    public VersionInfo(String processResult, String hasNewVersion, String packageId, String name, String versionCode, String versionTime, String newFeautres, String forceUpdate) {
        this.processResult = processResult;
        this.hasNewVersion = hasNewVersion;
        this.packageId = packageId;
        this.name = name;
        this.versionCode = versionCode;
        this.versionTime = versionTime;
        this.newFeautres = newFeautres;
        this.forceUpdate = forceUpdate;
    }
}
