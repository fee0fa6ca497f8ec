/*
 * Pairs a condition string with a date string through plain accessors.
 */
package com.garveria.jsz.safedoctor.entity;

public class DoseRecConditionForgivenMonth {
    private String condition;
    private String date;

    public String getCondition() {
        return condition;
    }

    public String getDate() {
        return date;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Builds a debug string with each value in single quotes; string concatenation turns a
        // null field into the text null, giving for example condition='null'.
        return "DoseRecConditionForgivenMonth{" +
                "condition='" + condition + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
