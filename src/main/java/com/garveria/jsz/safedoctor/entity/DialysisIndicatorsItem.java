/*
 * Serializable row for one dialysis indicator, kept as three strings. It can be built empty and
 * filled through setters, or built in one step with the three-argument constructor.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * One dialysis indicator row: name, value and unit.
 */
public class DialysisIndicatorsItem implements Serializable {
    private String name;
    /**
     * Kept as text, so a reading such as "7.2" is neither parsed nor range-checked here.
     */
    private String value;
    private String unit;

    public DialysisIndicatorsItem() {
    }

    public DialysisIndicatorsItem(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
