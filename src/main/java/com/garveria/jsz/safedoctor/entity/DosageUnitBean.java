/*
 * Serializable code and display name pair for one dosage unit; setters store values as given, so a
 * null or empty code passes through unchanged.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A TCM dosage unit choice.
 */
public class DosageUnitBean implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
