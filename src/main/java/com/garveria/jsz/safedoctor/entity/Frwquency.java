/*
 * Serializable holder of a frequency code and its display name, so instances can be passed
 * wherever java.io serialization is required.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * 给药频率
 */
public class Frwquency implements Serializable {

    private String frequencyCode;
    private String name;

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getName() {
        return name;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints both fields, for example Frwquency{frequencyCode='a', name='b'}; a null field appears
     * as 'null'.
     */
    @Override
    public String toString() {
        return "Frwquency{" +
                "frequencyCode='" + frequencyCode + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
