/*
 * Carries the drug details looked up by barcode, together with an errorMessage field that can hold
 * error text, as a plain mutable bean. Unlike UseMedicineBean, it is not Serializable, and it
 * keeps the total-dose unit code in unitCode rather than in a field named totalUnitCode. Values
 * moved between the two classes therefore have to be mapped field by field.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * @ClassName: UseSearchMedicineBean
 * @Description: 根据条形码返回药的具体内容，实体类
 */

public class UseSearchMedicineBean {

    private String medicineId; // 药品编号
    private String name; // 药品名称
    private String abcName; // 药品中文通用名
    private String dName;//剂型名称
    private String pName;//厂家
    private String unitCode;//总剂量单位编码
    private String dosageUnitCode;//单次剂量单位编码
    private String spec;//规格
    private String errorMessage;//错误信息

    /**
     * This is the only constructor, so every field starts null and is filled through the setters.
     */
    public UseSearchMedicineBean() {
    }

    public String getAbcName() {
        return abcName;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getdName() {
        return dName;
    }

    public String getpName() {
        return pName;
    }

    public void setAbcName(String abcName) {
        this.abcName = abcName;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * Concatenates every field in single-quoted form for logging. A null field prints as the word
     * null, so the output cannot tell a null apart from a stored text of null.
     */
    @Override
    public String toString() {
        return "UseSearchMedicineBean{" +
                "medicineId='" + medicineId + '\'' +
                ", name='" + name + '\'' +
                ", abcName='" + abcName + '\'' +
                ", dName='" + dName + '\'' +
                ", pName='" + pName + '\'' +
                ", unitCode='" + unitCode + '\'' +
                ", dosageUnitCode='" + dosageUnitCode + '\'' +
                ", spec='" + spec + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
