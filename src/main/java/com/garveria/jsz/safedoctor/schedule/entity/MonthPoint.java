package com.garveria.jsz.safedoctor.schedule.entity;

import java.io.Serializable;

/**
 * A date of the month that has schedules.
 */
public class MonthPoint implements Serializable {
    private String checkDate;

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
