/*
 * Holds four String values, each with a plain getter and setter, all null until set.
 */
package com.garveria.jsz.safedoctor.entity;

public class BeanInspectBase {

    /**
     * testResult and abnormal are independent text; nothing here parses the result or checks it
     * against the other fields.
     */
    private String name,unit,abnormal,testResult;

    public String getAbnormal() {
        return abnormal;
    }

    public String getName() {
        return name;
    }

    public String getTestResult() {
        return testResult;
    }

    public String getUnit() {
        return unit;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
