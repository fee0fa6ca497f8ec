/*
 * Holds one prescribed drug's attributes as plain text. These are its specification, its usage,
 * direction and frequency codes with their display names, its single and total dose with unit
 * codes, and the drug identifiers plus the follow-up record it belongs to. An instance is filled
 * either through the all-fields constructor or through the no-argument constructor and then
 * setters. Every getter returns the stored field as it is, and nothing is validated, parsed or
 * defaulted. Because the class is Serializable and declares no serialVersionUID, Java derives one
 * from the class structure, so changing the fields breaks reading previously serialized instances.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * @ClassName: UseMedicineBean
 * @Description: 具体药物，对于药的具体属性
 */

public class UseMedicineBean implements Serializable {
    /**
     * Every field is a String, including the dose and total amounts, so any arithmetic or unit
     * conversion needs explicit parsing by the caller. Fields that were never set stay null.
     */
    private String spec;//规格
    private String usageCode;//用法编码
    private String usageName;//用法名称
    private String directionCode;//方式编码
    private String directionName;//方式名称
    private String frequencyCode;//频率编码
    private String frequencyName;//频率名称
    private String dosage;//单次剂量
    /**
     * dName and pName carry no field comment here. Their accessors are spelled getdName, setdName,
     * getpName and setpName.
     */
    private String dName;
    private String dosageUnitCode;//单次剂量单位编码
    private String total;//总剂量
    private String totalUnitCode;
    private String pName;
    private String medicineId;//药品编号
    private String medicineName;//药品名称
    private String name;
    private String followUpRecId;//随访编号

    /**
     * Leaves every field null, so callers fill the instance through the setters.
     */
    public UseMedicineBean() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two of them still compiles. The order
     * is spec, then the usage, direction and frequency pairs, dosage, dName, dosage unit, total,
     * total unit, pName, then medicineId, medicineName, name and followUpRecId.
     */
    public UseMedicineBean(String spec, String usageCode, String usageName, String directionCode, String directionName, String frequencyCode, String frequencyName, String dosage, String dName, String dosageUnitCode, String total, String totalUnitCode, String pName, String medicineId, String medicineName, String name, String followUpRecId) {
        this.spec = spec;
        this.usageCode = usageCode;
        this.usageName = usageName;
        this.directionCode = directionCode;
        this.directionName = directionName;
        this.frequencyCode = frequencyCode;
        this.frequencyName = frequencyName;
        this.dosage = dosage;
        this.dName = dName;
        this.dosageUnitCode = dosageUnitCode;
        this.total = total;
        this.totalUnitCode = totalUnitCode;
        this.pName = pName;
        this.medicineId = medicineId;
        this.medicineName = medicineName;
        this.name = name;
        this.followUpRecId = followUpRecId;
    }

    public String getDirectionCode() {
        return directionCode;
    }

    public String getDirectionName() {
        return directionName;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalUnitCode() {
        return totalUnitCode;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public String getUsageName() {
        return usageName;
    }

    /**
     * With the lower-case letter after get, the JavaBeans property name derived from this getter
     * is dName, the same as the field, rather than DName.
     */
    public String getdName() {
        return dName;
    }

    public String getpName() {
        return pName;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalUnitCode(String totalUnitCode) {
        this.totalUnitCode = totalUnitCode;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
