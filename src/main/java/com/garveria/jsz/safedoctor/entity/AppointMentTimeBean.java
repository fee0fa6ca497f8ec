/*
 * One selectable outpatient appointment date, stored three ways as strings: month-day, weekday and
 * full year-month-day text, with nothing keeping the three consistent.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 门诊预约时间
 */
public class AppointMentTimeBean {

    private String monthDate;//	月日
    private String week;//	星期几
    private String yearDate;//		年月日

    public String getMonthDate() {
        return monthDate;
    }

    public String getWeek() {
        return week;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }
}
