/*
 * Serializable institution code and name pair. Accessors store and return values untouched, so an
 * unset code stays null rather than becoming an empty string.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A hospital: institution code and name.
 */
public class HospitalMainBean implements Serializable {
    private String institutionCode;
    private String institutionName;

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }
}
