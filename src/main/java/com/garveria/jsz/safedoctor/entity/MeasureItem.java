/*
 * Describes one measurable item through its code, name, unit, scale, type and ordinal, all
 * Strings, and overrides toString to print every field.
 */
package com.garveria.jsz.safedoctor.entity;

public class MeasureItem {

    private String ordinal;
    private String measureItemCode;
    private String name;
    private String unit;
    /**
     * scale is stored as text and never interpreted here.
     */
    private String scale;
    private String type;

    public String getMeasureItemCode() {
        return measureItemCode;
    }

    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getScale() {
        return scale;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setMeasureItemCode(String measureItemCode) {
        this.measureItemCode = measureItemCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Builds the text by plain concatenation, so a null field prints as the word null inside
     * quotes. For example, with only name set to "Weight", the result starts
     * MeasureItem{ordinal='null', measureItemCode='null', name='Weight'. Fields appear in
     * declaration order, not in getter order.
     */
    @Override
    public String toString() {
        return "MeasureItem{" +
                "ordinal='" + ordinal + '\'' +
                ", measureItemCode='" + measureItemCode + '\'' +
                ", name='" + name + '\'' +
                ", unit='" + unit + '\'' +
                ", scale='" + scale + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
