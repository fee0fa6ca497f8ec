/*
 * Plain holder for one food-composition entry: eight String fields with accessors and a toString
 * for display or logging. minValue, maxValue and decimalFormat are kept as text and are never
 * compared or applied here, so a minimum above the maximum is stored without complaint.
 */
package com.garveria.jsz.safedoctor.entity;

public class FoodComposition {

    private String code;
    private String decimalFormat;
    private String foodCompositionId;
    private String maxValue;
    private String minValue;
    private String name;
    private String ordinal;
    private String unit;

    public String getCode() {
        return code;
    }

    public String getDecimalFormat() {
        return decimalFormat;
    }

    public String getFoodCompositionId() {
        return foodCompositionId;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getUnit() {
        return unit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDecimalFormat(String decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public void setFoodCompositionId(String foodCompositionId) {
        this.foodCompositionId = foodCompositionId;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints only ordinal, name, unit, foodCompositionId and code, leaving out decimalFormat,
     * minValue and maxValue. For example, ordinal "1", name "x", unit "g", id "a" and code "b"
     * give FoodComposition{ordinal='1', name='x', unit='g', foodCompositionId='a', code='b'}, and
     * any unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "FoodComposition{" +
                "ordinal='" + ordinal + '\'' +
                ", name='" + name + '\'' +
                ", unit='" + unit + '\'' +
                ", foodCompositionId='" + foodCompositionId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
