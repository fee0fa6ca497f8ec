/*
 * Groups a list of lab test rows with a list of image strings. Both fields are null until set, and
 * the lists are stored and returned as given, not copied. The class and DataBean are Serializable,
 * but a whole instance serializes only if the list objects it holds are serializable as well.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

public class LabTestItem implements Serializable {
    private List<DataBean> data;
    /**
     * images is independent of data: there is no per-row link, so nothing here maps an image to a
     * particular DataBean.
     */
    private List<String> images;

    public List<DataBean> getData() {
        return data;
    }

    public List<String> getImages() {
        return images;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    /**
     * One lab test row, with text fields for the name, result, reference values, unit, hospital
     * and check date, and three int codes.
     */
    public static class DataBean implements Serializable{

        private String name;
        private String labTestItemId;
        /**
         * commonUse, valueType and type are ints, so each defaults to 0 when never set and cannot
         * be absent; their meanings are not defined in this class.
         */
        private int commonUse;
        private int valueType;
        private int type;
        private String checkDate;
        private String referenceValues;
        private String testResult;
        private String unit;
        private String hospitalName;

        public String getCheckDate() {
            return checkDate;
        }

        public int getCommonUse() {
            return commonUse;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getLabTestItemId() {
            return labTestItemId;
        }

        public String getName() {
            return name;
        }

        public String getReferenceValues() {
            return referenceValues;
        }

        public String getTestResult() {
            return testResult;
        }

        public int getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public int getValueType() {
            return valueType;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public void setCommonUse(int commonUse) {
            this.commonUse = commonUse;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setLabTestItemId(String labTestItemId) {
            this.labTestItemId = labTestItemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReferenceValues(String referenceValues) {
            this.referenceValues = referenceValues;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValueType(int valueType) {
            this.valueType = valueType;
        }
    }
}
