/*
 * Holds one summary entry with an id, name, patient id, state and a pdDate string, plus a list of
 * Paramobj objects. Each Paramobj groups a size string and three lists of WaterTotal values, for
 * urine, filtration and water totals. WaterTotal wraps a single measured value as text. Every list
 * can be null, empty or multi-entry, because nothing here fills or checks them.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class PatientIllnessSummary {


    private String recId;
    private String name;
    private String patientId;
    private String state;
    private String pdDate;
    /**
     * The list reference is stored and returned as given, so it is null until setParamobjList
     * runs.
     */
    private List<Paramobj> paramobjList;

    public String getName() {
        return name;
    }

    public List<Paramobj> getParamobjList() {
        return paramobjList;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPdDate() {
        return pdDate;
    }

    public String getRecId() {
        return recId;
    }

    public String getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamobjList(List<Paramobj> paramobjList) {
        this.paramobjList = paramobjList;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * size is a string kept apart from the list lengths, and nothing here checks it against them.
     * In the sample above size is 1 while urineTotal is empty, so the two need not agree.
     */
    public static class Paramobj {
        /**
         * size : 1
         * urineTotal : []
         * filtrationTotal : [{"measureValue":"1500"}]
         * waterTotal : [{"measureValue":"1500"}]
         */

        private String size;
        /**
         * The three lists share the element type WaterTotal, so urine, filtration and water values
         * all use the same single-field type.
         */
        private List<WaterTotal> urineTotal;
        private List<WaterTotal> filtrationTotal;
        private List<WaterTotal> waterTotal;

        public List<WaterTotal> getFiltrationTotal() {
            return filtrationTotal;
        }

        public String getSize() {
            return size;
        }

        public List<WaterTotal> getUrineTotal() {
            return urineTotal;
        }

        public List<WaterTotal> getWaterTotal() {
            return waterTotal;
        }

        public void setFiltrationTotal(List<WaterTotal> filtrationTotal) {
            this.filtrationTotal = filtrationTotal;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setUrineTotal(List<WaterTotal> urineTotal) {
            this.urineTotal = urineTotal;
        }

        public void setWaterTotal(List<WaterTotal> waterTotal) {
            this.waterTotal = waterTotal;
        }

    }
    /**
     * This is declared on the outer class rather than inside Paramobj, and Paramobj uses it by its
     * simple name. measureValue is text, so a caller summing entries must parse each one, for
     * example "1500" to 1500, and decide what to do with null or non-numeric values.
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
