/*
 * Flattens the summary into one object. The id, name, patient, state and pdDate fields sit
 * directly beside the three WaterTotal lists, with no intermediate Paramobj list. It adds
 * readDateTime and the fields maxPage, size and count, all kept as strings. Its WaterTotal is its
 * own nested class, distinct from PatientIllnessSummary.WaterTotal, so values move between the two
 * only by copying measureValue.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class PatientIllnessSummaryNew {


    private String recId;
    private String readDateTime;
    private String name;
    private String patientId;
    private String state;
    private String pdDate;
    /**
     * maxPage, size and count are strings, so any arithmetic on them, such as comparing a page
     * number with maxPage, needs parsing first. Nothing here ties count or size to the lengths of
     * the three lists.
     */
    private String maxPage;
    private String size;
    private String count;
    /**
     * Setters store the given list references and getters return them unchanged, so all three
     * lists are null until set and are shared with the caller.
     */
    private List<WaterTotal> urineTotal;
    private List<WaterTotal> filtrationTotal;
    private List<WaterTotal> waterTotal;

    public String getCount() {
        return count;
    }

    public List<WaterTotal> getFiltrationTotal() {
        return filtrationTotal;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPdDate() {
        return pdDate;
    }

    public String getReadDateTime() {
        return readDateTime;
    }

    public String getRecId() {
        return recId;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public List<WaterTotal> getUrineTotal() {
        return urineTotal;
    }

    public List<WaterTotal> getWaterTotal() {
        return waterTotal;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFiltrationTotal(List<WaterTotal> filtrationTotal) {
        this.filtrationTotal = filtrationTotal;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public void setReadDateTime(String readDateTime) {
        this.readDateTime = readDateTime;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrineTotal(List<WaterTotal> urineTotal) {
        this.urineTotal = urineTotal;
    }

    public void setWaterTotal(List<WaterTotal> waterTotal) {
        this.waterTotal = waterTotal;
    }

    /**
     * measureValue holds the number as text, for example "1500". Computing a total means parsing
     * each entry and deciding how to treat null or blank values.
     */
    public static class WaterTotal {
        /**
         * measureValue : 1500
         */

        private String measureValue;

        public String getMeasureValue() {
            return measureValue;
        }

        public void setMeasureValue(String measureValue) {
            this.measureValue = measureValue;
        }
    }
}
