/*
 * Describes one medicine line of a prescription as strings set through setters. Three ids sit side
 * by side, for the line, its detail record and the medicine itself, so a caller must pick the one
 * its request expects. Units and methods each come as a code plus a display name.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A TCM medicine of a prescription: dose, unit and decoction method.
 */
public class TCMBean implements Serializable {
    private String tcmId;
    private String detailId;
    private String medicineId;
    private String name;
    /**
     * Kept as text with no numeric check, so summing doses needs parsing.
     */
    private String doseage;
    /**
     * Setting a code does not update its name, nor the reverse, so unit and method pairs must be
     * set together to stay consistent.
     */
    private String unitCode;
    private String unitName;
    private String methodCode;
    private String methodName;

    public String getTcmId() {
        return tcmId;
    }

    public void setTcmId(String tcmId) {
        this.tcmId = tcmId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoseage() {
        return doseage;
    }

    public void setDoseage(String doseage) {
        this.doseage = doseage;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
