/*
 * Holds one week of schedule entries as seven separate lists of WeekDayBean, one per weekday from
 * sunday to saturday. Each list is reached through a matching JavaBean getter and setter pair, and
 * nothing ties the lists together or checks that an entry's date falls on its weekday.
 * Serializable makes an instance usable wherever Java serialization is expected, such as a
 * Serializable Intent extra.
 */
package com.garveria.jsz.safedoctor.schedule.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a week of schedules; the server sends seven, Sunday first.
 */
public class WeekSchedule implements Serializable {
    /**
     * Null until setSunday is called, and the same holds for each weekday field, so readers must
     * check for null before iterating. For serialization to succeed, the List objects assigned
     * here must themselves be serializable, as ArrayList is. Any other List type makes writing
     * throw NotSerializableException.
     */
    private List<WeekDayBean> sunday;
    private List<WeekDayBean> monday;
    private List<WeekDayBean> tuesday;
    private List<WeekDayBean> wednesday;
    private List<WeekDayBean> thursday;
    private List<WeekDayBean> friday;
    private List<WeekDayBean> saturday;

    public List<WeekDayBean> getSunday() {
        return sunday;
    }

    public void setSunday(List<WeekDayBean> sunday) {
        this.sunday = sunday;
    }

    public List<WeekDayBean> getMonday() {
        return monday;
    }

    public void setMonday(List<WeekDayBean> monday) {
        this.monday = monday;
    }

    public List<WeekDayBean> getTuesday() {
        return tuesday;
    }

    public void setTuesday(List<WeekDayBean> tuesday) {
        this.tuesday = tuesday;
    }

    public List<WeekDayBean> getWednesday() {
        return wednesday;
    }

    public void setWednesday(List<WeekDayBean> wednesday) {
        this.wednesday = wednesday;
    }

    public List<WeekDayBean> getThursday() {
        return thursday;
    }

    public void setThursday(List<WeekDayBean> thursday) {
        this.thursday = thursday;
    }

    public List<WeekDayBean> getFriday() {
        return friday;
    }

    public void setFriday(List<WeekDayBean> friday) {
        this.friday = friday;
    }

    public List<WeekDayBean> getSaturday() {
        return saturday;
    }

    public void setSaturday(List<WeekDayBean> saturday) {
        this.saturday = saturday;
    }

    /**
     * One schedule entry on a given day. Every field is a String, including the numeric date
     * parts, so nothing is converted or validated here. Code that parses startHour, endDay and the
     * rest must handle null and non-numeric text.
     */
    public static class WeekDayBean implements Serializable {
        /**
         * The entry's id as text. It is not unique-checked across the seven lists.
         */
        private String eventId;
        private String state;
        private String beginTime;
        private String content;
        private String checkDate;
        /**
         * The start moment is split into five string parts, year through minute. They are stored
         * apart from beginTime, and nothing here keeps the parts and beginTime consistent.
         */
        private String startYear;
        private String startMonth;
        private String startDay;
        private String startHour;
        private String startMinute;
        /**
         * The end parts mirror the start parts, with no check that the end comes after the start.
         */
        private String endYear;
        private String endMonth;
        private String endDay;
        private String endHour;
        private String endMinute;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getStartYear() {
            return startYear;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public String getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }

        public String getStartDay() {
            return startDay;
        }

        public void setStartDay(String startDay) {
            this.startDay = startDay;
        }

        public String getStartHour() {
            return startHour;
        }

        public void setStartHour(String startHour) {
            this.startHour = startHour;
        }

        public String getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(String startMinute) {
            this.startMinute = startMinute;
        }

        public String getEndYear() {
            return endYear;
        }

        public void setEndYear(String endYear) {
            this.endYear = endYear;
        }

        public String getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(String endMonth) {
            this.endMonth = endMonth;
        }

        public String getEndDay() {
            return endDay;
        }

        public void setEndDay(String endDay) {
            this.endDay = endDay;
        }

        public String getEndHour() {
            return endHour;
        }

        public void setEndHour(String endHour) {
            this.endHour = endHour;
        }

        public String getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(String endMinute) {
            this.endMinute = endMinute;
        }
    }
}
