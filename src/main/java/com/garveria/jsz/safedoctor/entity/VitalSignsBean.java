/*
 * Holds one vital sign as four Strings: name, unit, value and code. It is filled through the
 * setters or through the four-argument constructor.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * @ClassName: VitalSignsBean
 * @Description: 体征封装实体类
 */

public class VitalSignsBean {


    /**
     * name : 血压
     * unit : mmHg
     * vaule : 50-70
     * vitalSignCode : SYS|DIA
     */

    private String name;
    private String unit;
    /**
     * vaule keeps the value as raw text, so a range like the one in the example above stays a
     * single String and is neither split nor checked here. The same holds for a combined code in
     * vitalSignCode.
     */
    private String vaule;
    private String vitalSignCode;

    public VitalSignsBean() {
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getVaule() {
        return vaule;
    }

    public String getVitalSignCode() {
        return vitalSignCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }

    public void setVitalSignCode(String vitalSignCode) {
        this.vitalSignCode = vitalSignCode;
    }

    /**
     * Parameter order matches field order: name, unit, vaule, vitalSignCode.
     */
    public VitalSignsBean(String name, String unit, String vaule, String vitalSignCode) {
        this.name = name;
        this.unit = unit;
        this.vaule = vaule;
        this.vitalSignCode = vitalSignCode;
    }
}
